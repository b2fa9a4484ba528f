/*
 * Shows standard items, an empty-state cell and a footer in a RecyclerView, with ListAdapter and
 * DiffUtil working out the changes between lists. Each view type is the layout resource id, so
 * onCreateViewHolder inflates straight from it and then chooses a holder.
 * CALLBACK.getChangePayload reports the changed fields in a PayloadsHolder. The payload-aware
 * onBindViewHolder merges the queued holders, and the view holders redraw only the flagged parts.
 * An empty PayloadsHolder means a full bind. The owner assigns the click callbacks, which receive
 * the wrapped StandardItemViewEntity.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.databinding.CellMenuItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

/**
 * The callback receives the whole tapped StandardItemViewEntity.
 */
typealias MenuItemClick = (id: StandardItemViewEntity) -> Unit

class StandardItemsRecyclerAdapter : ListAdapter<StandardsListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Both callbacks are read at click time, so they can be assigned or replaced after holders
     * exist; while null, the event is ignored.
     */
    var onItemClick: MenuItemClick? = null
    var onItemLongClick: MenuItemClick? = null

    /**
     * A null item maps to VIEW_TYPE_UNKNOWN, so a placeholder cell is created instead of failing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            null -> VIEW_TYPE_UNKNOWN
            is StandardsListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is StandardsListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            is StandardsListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This works only because every view type constant is itself a layout id; inflating before
        // the switch lets all branches share one view.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyViewBinding.bind(view))
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_ITEM -> ItemViewHolder(CellMenuItemBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // All queued PayloadsHolders are merged. Without a PayloadsHolder, super falls back to the
        // two-argument onBindViewHolder and does a full bind.
        if (payloads.isEmpty() || payloads[0] !is PayloadsHolder) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val holders = payloads.filterIsInstance<PayloadsHolder>()
        // If any queued holder is empty, it is a full-bind request and wins. Otherwise the types
        // are unioned in order, e.g. [NAME] then [IMAGE, NAME] flatten to [NAME, IMAGE, NAME] and
        // distinct gives [NAME, IMAGE].
        val payloadsHolder = if (holders.any { it.items.isEmpty() }) PayloadsHolder() else PayloadsHolder(holders.flatMap { it.items }.distinct())
        bindHolder(holder, position, payloadsHolder)
    }

    /**
     * The default empty PayloadsHolder makes every isNeedToUpdate true, giving a full bind. A
     * missing item returns early, and the as? casts skip binding when the holder and item kinds
     * differ.
     */
    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        val item = getItem(position) ?: return
        when (holder) {
            is EmptyItemViewHolder -> (item as? StandardsListItemPresentationEntity.EmptyItem)?.let { holder.onBind(it, payloads) }
            is FooterItemViewHolder -> {
                // do nothing for now
            }
            is ItemViewHolder -> (item as? StandardsListItemPresentationEntity.Item)?.let { holder.onBind(it, payloads) }
            is UnknownItemViewHolder -> {
                // do nothing for now
            }
        }
    }

    inner class ItemViewHolder(private val binding: CellMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The item is looked up by adapterPosition when clicked rather than captured at bind,
            // so clicks follow the current list; getOrNull turns NO_POSITION (-1) into null during
            // removal.
            itemView.setOnClickListener {
                (currentList.getOrNull(adapterPosition) as? StandardsListItemPresentationEntity.Item)?.let {
                    onItemClick?.invoke(it.item)
                }
            }
            itemView.setOnLongClickListener {
                (currentList.getOrNull(adapterPosition) as? StandardsListItemPresentationEntity.Item)?.let {
                    onItemLongClick?.invoke(it.item)
                }
                // Returning true consumes the long press even when no item or callback was found,
                // so a plain click does not follow it.
                true
            }
        }

        fun onBind(item: StandardsListItemPresentationEntity.Item, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.item.title
            }

            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // The thumbnail may be null when no media file has a name; the no_etiquette
                // drawable is passed along with it.
                ImageLoader(item.item.getThumbnailMedia(), R.drawable.no_etiquette).loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: StandardsListItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The icon does not depend on the item, so it is set on every bind whatever the
            // payload.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)

            // The text depends only on isCanEdit, which is the field that getChangePayload flags
            // as IS_EDIT_ENABLED.
            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.isCanEdit) R.string.CREATE_FIRST_ETIQUETTE_RULE else R.string.NO_ETIQUETTE_YET
                )
            }
        }
    }

    companion object {
        /**
         * Using layout ids as view types keeps the four values distinct and lets
         * onCreateViewHolder inflate viewType directly.
         */
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_ITEM = R.layout.cell_menu_item
    }

    enum class PayloadType {
        NAME,
        IMAGE,
        IS_EDIT_ENABLED
    }

    /**
     * An empty list means update everything; a non-empty list limits updates to the listed types.
     */
    class PayloadsHolder(val items: List<PayloadType> = arrayListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return this.items.isEmpty() || this.items.contains(payloadType)
        }
    }

    /**
     * Empty and footer cells match any cell of the same class, and items match by id, so a renamed
     * item animates as a change rather than as a remove and insert.
     */
    class CALLBACK : DiffUtil.ItemCallback<StandardsListItemPresentationEntity>() {
        override fun areItemsTheSame(oldItem: StandardsListItemPresentationEntity, newItem: StandardsListItemPresentationEntity): Boolean {
            val isSameClass = oldItem::class == newItem::class
            if (!isSameClass) return false

            return when (oldItem) {
                is StandardsListItemPresentationEntity.EmptyItem,
                is StandardsListItemPresentationEntity.FooterItem -> true
                is StandardsListItemPresentationEntity.Item -> oldItem.item.id == (newItem as? StandardsListItemPresentationEntity.Item)?.item?.id
            }
        }

        /**
         * Items compare only title and thumbnail, the two fields ItemViewHolder draws, so changes
         * to other entity fields trigger no rebind.
         */
        override fun areContentsTheSame(oldItem: StandardsListItemPresentationEntity, newItem: StandardsListItemPresentationEntity): Boolean {
            val isSameClass = oldItem::class == newItem::class
            if (!isSameClass) return false

            return when (oldItem) {
                is StandardsListItemPresentationEntity.EmptyItem -> oldItem.isCanEdit == (newItem as? StandardsListItemPresentationEntity.EmptyItem)?.isCanEdit
                is StandardsListItemPresentationEntity.Item -> with(newItem as? StandardsListItemPresentationEntity.Item) {
                    val nameIsEqual = oldItem.item.title == this?.item?.title
                    val mediaIsEqual = oldItem.item.getThumbnailMedia() == this?.item?.getThumbnailMedia()
                    return nameIsEqual && mediaIsEqual
                }
                is StandardsListItemPresentationEntity.FooterItem -> true
            }
        }

        /**
         * DiffUtil calls this for items that are the same but whose contents differ. For example,
         * a title-only change yields [NAME], so the text updates and the image is not reloaded.
         * The footer returns an empty list, which means a full bind.
         */
        override fun getChangePayload(oldItem: StandardsListItemPresentationEntity, newItem: StandardsListItemPresentationEntity): Any? {
            val list = arrayListOf<PayloadType>()
            when (oldItem) {
                is StandardsListItemPresentationEntity.EmptyItem -> {
                    val oldIsCanEdit = oldItem.isCanEdit
                    val newIsCanEdit = (newItem as? StandardsListItemPresentationEntity.EmptyItem)?.isCanEdit
                    if (oldIsCanEdit != newIsCanEdit) {
                        list.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }
                is StandardsListItemPresentationEntity.Item -> {
                    val newItemTyped = newItem as? StandardsListItemPresentationEntity.Item ?: null
                    newItemTyped?.let {
                        if (oldItem.item.title != it.item.title) {
                            list.add(PayloadType.NAME)
                        }

                        if (oldItem.item.getThumbnailMedia() != it.item.getThumbnailMedia()) {
                            list.add(PayloadType.IMAGE)
                        }
                    }
                }
                is StandardsListItemPresentationEntity.FooterItem -> {
                    // do nothing for now
                }
            }
            return PayloadsHolder(list)
        }
    }
}
