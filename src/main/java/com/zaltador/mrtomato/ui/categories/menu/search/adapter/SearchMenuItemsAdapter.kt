/*
 * Shows menu search results in a RecyclerView, diffing submitted lists of
 * SearchMenuItemPresentationEntity rows and rebinding only what changed. CALLBACK matches rows by
 * class, and menu items also by type and id. When contents differ, it records the changed fields
 * in a PayloadsHolder. The payload-aware onBindViewHolder merges those holders and passes the
 * result through bindHolder to the matching view holder, where an empty holder means a full bind.
 * Item rows bold the part of the name matching the query and report taps through onMenuItemClick.
 */
package com.zaltador.mrtomato.ui.categories.menu.search.adapter

import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellMenuItemSearchBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.utils.CustomTypefaceSpan

class SearchMenuItemsAdapter :
    ListAdapter<SearchMenuItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Set by the owner to receive the tapped menu item; while it is null, taps on item rows do
     * nothing.
     */
    var onMenuItemClick: ((value: MenuItemPairViewEntity) -> Unit)? = null

    /**
     * Each view type is the layout resource id itself, so onCreateViewHolder can inflate viewType
     * directly without a lookup table.
     */
    companion object {
        const val VIEW_TYPE_ITEM = R.layout.cell_menu_item_search
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    class CALLBACK : DiffUtil.ItemCallback<SearchMenuItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: SearchMenuItemPresentationEntity,
            newItem: SearchMenuItemPresentationEntity
        ): Boolean =
            when {
                // Rows of different kinds are never the same row; this check runs first, so the
                // branches below only compare rows of one class.
                oldItem::class != newItem::class ->
                    false
                // Empty rows, like footers below, are matched by kind alone, so a changed query
                // shows up as a content change on the same row rather than a remove plus insert.
                oldItem is SearchMenuItemPresentationEntity.EmptyItem -> true
                oldItem is SearchMenuItemPresentationEntity.Item -> {
                    if (newItem is SearchMenuItemPresentationEntity.Item) {
                        // Menu items are identified by type plus id, so two items with the same id
                        // but different types stay separate rows.
                        oldItem.item.type == newItem.item.type &&
                            oldItem.item.id == newItem.item.id
                    } else false
                }
                oldItem is SearchMenuItemPresentationEntity.FooterItem -> true
                else -> true
            }

        override fun areContentsTheSame(
            oldItem: SearchMenuItemPresentationEntity,
            newItem: SearchMenuItemPresentationEntity
        ): Boolean =
            when {
                oldItem::class != newItem::class ->
                    false
                oldItem is SearchMenuItemPresentationEntity.Item -> {
                    if (newItem is SearchMenuItemPresentationEntity.Item) {
                        // Compares every field the row shows, plus the query because it moves the
                        // bold span; any difference sends the row to getChangePayload.
                        oldItem.item.type == newItem.item.type &&
                            oldItem.item.id == newItem.item.id &&
                            oldItem.item.name == newItem.item.name &&
                            oldItem.item.imageFileName == newItem.item.imageFileName &&
                            oldItem.query == newItem.query
                    } else false
                }
                oldItem is SearchMenuItemPresentationEntity.EmptyItem ->
                    oldItem.query == (newItem as? SearchMenuItemPresentationEntity.EmptyItem)?.query
                oldItem is SearchMenuItemPresentationEntity.FooterItem -> true
                else -> true
            }

        override fun getChangePayload(
            oldItem: SearchMenuItemPresentationEntity,
            newItem: SearchMenuItemPresentationEntity
        ): Any? {
            // Lists only the changed fields; an empty result, as for a footer, is read downstream
            // as a request for a full rebind. For example, an item renamed under the same query
            // yields [TITLE], so its image is not reloaded.
            val result = mutableListOf<PayloadType>()
            when {
                oldItem is SearchMenuItemPresentationEntity.Item -> {
                    (newItem as? SearchMenuItemPresentationEntity.Item)?.let {
                        if (oldItem.item.name != it.item.name)
                            result.add(PayloadType.TITLE)
                        if (oldItem.item.imageFileName != it.item.imageFileName)
                            result.add(PayloadType.IMAGE)
                        if (oldItem.query != it.query)
                            result.add(PayloadType.QUERY)
                    }
                }
                oldItem is SearchMenuItemPresentationEntity.EmptyItem ->
                    if (oldItem.query != (newItem as? SearchMenuItemPresentationEntity.EmptyItem)?.query)
                        result.add(PayloadType.QUERY)
            }
            return PayloadsHolder(result)
        }
    }

    enum class PayloadType { TITLE, IMAGE, QUERY }

    class PayloadsHolder(val items: List<PayloadType> = arrayListOf()) {
        /**
         * An empty list means no specific change is known, so every part is refreshed.
         */
        fun isNeedToUpdate(payloadType: PayloadType) =
            items.isEmpty() || items.contains(payloadType)
    }

    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is SearchMenuItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            is SearchMenuItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            is SearchMenuItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        return when(viewType) {
            VIEW_TYPE_ITEM -> ItemViewHolder(CellMenuItemSearchBinding.bind(view))
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindHolder(holder, position)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Several payloads can queue up before a row rebinds. If any holder is empty, a full bind
        // wins; otherwise the changed fields are unioned, e.g. [TITLE] and [IMAGE] become [TITLE,
        // IMAGE]. Missing or foreign payloads go to super, which ends in the full two-argument
        // bind.
        if (payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            bindHolder(holder, position, if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct()))
        } else super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Binds only when the row's entity matches the holder kind; footer and unknown holders have
     * nothing to bind. The default empty PayloadsHolder turns the plain bind into a full one.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) =
        getItem(position)?.let { currentItem ->
            when (holder) {
                is ItemViewHolder ->
                    (currentItem as? SearchMenuItemPresentationEntity.Item)?.let {
                        holder.onBind(it, payloads)
                    }
                is EmptyItemViewHolder ->
                    (currentItem as? SearchMenuItemPresentationEntity.EmptyItem)?.let {
                        holder.onBind(it, payloads)
                    }
                else -> {}
            }
        } ?: Unit

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Declared inner so the click listener can read the adapter's current list and
     * onMenuItemClick.
     */
    inner class ItemViewHolder(private val binding: CellMenuItemSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // Read at click time rather than captured at bind, so a recycled or moved holder
                // reports the row it shows now; NO_POSITION means the holder is no longer tied to
                // a row.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                (getItem(position) as? SearchMenuItemPresentationEntity.Item)?.let {
                    onMenuItemClick?.invoke(it.item)
                }
            }
        }

        fun onBind(item: SearchMenuItemPresentationEntity.Item, payloads: PayloadsHolder) {
            // The title depends on both the name and the query, so a change to either one redraws
            // it.
            if (payloads.isNeedToUpdate(PayloadType.TITLE) ||
                payloads.isNeedToUpdate(PayloadType.QUERY)
            ) {
                setTitle(item.item, item.query)
            }
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                setImage(item.item)
            }
        }

        private fun setTitle(menuItem: MenuItemPairViewEntity, query: String?) {
            val typeface = ResourcesCompat.getFont(itemView.context, R.font.rubik_bold)
            val spannableTitle = SpannableString(menuItem.name)
            val name = menuItem.name
            // Bold the matching prefix of the name
            if (name != null &&
                !query.isNullOrEmpty() &&
                name.startsWith(query, ignoreCase = true)
            ) {
                // Because the name starts with the query, start is always 0 and the span covers
                // query.length characters: the name "Pizza Margherita" with the query "piz" bolds
                // "Piz", while "marg" bolds nothing because it is not a prefix.
                val start = name.indexOf(query, ignoreCase = true)
                val end = start + query.length
                spannableTitle.setSpan(
                    CustomTypefaceSpan("", typeface),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // A fresh SpannableString is set each time, so a bold span left over from a recycled
            // row does not carry over.
            binding.titleTextView.text = spannableTitle
        }

        private fun setImage(menuItem: MenuItemPairViewEntity) {
            // Built anew on each image bind, so it targets this row's current file name and
            // placeholder.
            val imageLoader = ImageLoader(
                MediaObject(fileName = menuItem.imageFileName),
                // wine items get their own placeholder
                if (menuItem.type == 2)
                    R.drawable.ic_wine_placeholder
                else
                    R.drawable.no_dish_small
            )
            imageLoader.loadIntoImageView(itemView, binding.imageView)
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: SearchMenuItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The icon is reset on every bind. The message is a fixed string resource that does
            // not include the query, and it is set on full binds and on query changes.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            if (payloads.isNeedToUpdate(PayloadType.QUERY)) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    R.string.NO_SEARCHING_RESULTS
               )
            }
        }
    }
}
