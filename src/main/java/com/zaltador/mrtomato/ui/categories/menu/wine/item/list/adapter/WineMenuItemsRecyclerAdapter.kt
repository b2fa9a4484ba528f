/*
 * Shows a wine menu as a list of three row kinds (an empty-state cell, drink cells and a footer),
 * and uses the layout resource of each kind as its view type. The DiffUtil callback matches rows
 * by class, and drink rows also by id. When a row's contents change, it builds a PayloadsHolder
 * that names only the fields that differ. A bind with exactly one such payload updates just those
 * fields, while a full bind passes an empty PayloadsHolder, which means update everything. Click
 * and long-click handlers are set on the adapter and read from currentList when the tap happens.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.list.adapter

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
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

class WineMenuItemsRecyclerAdapter :
    ListAdapter<WineListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Receives the inner drink entity of the tapped row; while null, taps do nothing.
     */
    var onItemClick: ((AlcoholMenuItemViewEntity) -> Unit)? = null
    var onItemLongClick: ((AlcoholMenuItemViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item maps to the unknown layout, so every position still gets a view type that
        // can be inflated.
        return when (item) {
            is WineListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is WineListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            is WineListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            null -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout id, so it is inflated directly; this works only while
        // each VIEW_TYPE constant is a distinct layout resource.
        val view =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyViewBinding.bind(view))
            VIEW_TYPE_ITEM -> ItemViewHolder(CellMenuItemBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The default empty PayloadsHolder makes every isNeedToUpdate check true, so all fields
        // are bound.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only a single PayloadsHolder is bound partially; anything else, including several
        // payloads, falls through to a full bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            val payload = payloads[0] as PayloadsHolder
            bindHolder(holder, position, payload)
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder, so empty or
            // mixed payload lists become a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder(),
    ) {
        // Footer and unknown holders have no onBind and are left as inflated, and the safe casts
        // skip any holder whose item is of another kind.
        getItem(position)?.apply {
            when (holder) {
                is EmptyItemViewHolder -> {
                    (this as? WineListItemPresentationEntity.EmptyItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }

                is ItemViewHolder -> {
                    (this as? WineListItemPresentationEntity.Item)?.let {
                        holder.onBind(it, payloads)
                    }
                }
            }
        }
    }

    inner class ItemViewHolder(private val binding: CellMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                (currentList.getOrNull(adapterPosition) as? WineListItemPresentationEntity.Item)?.apply {
                    onItemClick?.invoke(item)
                }
            }
            itemView.setOnLongClickListener {
                (currentList.getOrNull(adapterPosition) as? WineListItemPresentationEntity.Item)?.apply {
                    onItemLongClick?.invoke(item)
                }
                // Returning true consumes the long press, so a plain click is not also delivered.
                true
            }
        }

        fun onBind(
            item: WineListItemPresentationEntity.Item,
            payloads: PayloadsHolder,
        ) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.item.name
            }

            // Runs on a full bind or when the image file name changed, so a name-only change does
            // not reload the image.
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(
                    MediaObject(fileName = item.item.imageFileName),
                    R.drawable.ic_wine_placeholder,
                ).loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(
            item: WineListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder,
        ) {
            // The icon is set on every bind, but the text changes only on a full bind or when the
            // edit flag differs.
            binding.imageView.setImageResource(R.drawable.ic_tomato_wine)

            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.isCanEdit) {
                        R.string.ADD_YOUR_FIRST_DRINK
                    } else {
                        R.string.NO_DRINKS_YET
                    }
                )
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class PayloadsHolder(
        val items: List<PayloadType> = ArrayList(),
    ) {
        /**
         * An empty list stands for a full bind: PayloadsHolder() answers true for NAME, IMAGE and
         * IS_EDIT_ENABLED, while PayloadsHolder(listOf(IMAGE)) answers true only for IMAGE.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    enum class PayloadType {
        NAME,
        IMAGE,
        IS_EDIT_ENABLED,
    }

    class CALLBACK : DiffUtil.ItemCallback<WineListItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: WineListItemPresentationEntity,
            newItem: WineListItemPresentationEntity,
        ): Boolean {
            // Rows of different subclasses never match, and there is only one empty or footer
            // identity, so for those kinds a class match is enough; drinks also need equal ids.
            val areItemsTheSame = oldItem::class == newItem::class

            if (areItemsTheSame) {
                return when (oldItem) {
                    is WineListItemPresentationEntity.EmptyItem -> true
                    is WineListItemPresentationEntity.Item -> {
                        oldItem.item.id == (newItem as? WineListItemPresentationEntity.Item)?.item?.id
                    }

                    is WineListItemPresentationEntity.FooterItem -> true
                }
            }

            return false
        }

        override fun areContentsTheSame(
            oldItem: WineListItemPresentationEntity,
            newItem: WineListItemPresentationEntity,
        ): Boolean {
            val areItemsTheSame = oldItem::class == newItem::class

            if (areItemsTheSame) {
                return when (oldItem) {
                    is WineListItemPresentationEntity.EmptyItem -> oldItem.isCanEdit == (newItem as? WineListItemPresentationEntity.EmptyItem)?.isCanEdit
                    is WineListItemPresentationEntity.FooterItem -> true
                    is WineListItemPresentationEntity.Item -> {
                        (newItem as? WineListItemPresentationEntity.Item)?.let {
                            // Only name and imageFileName are compared, so a change to any other
                            // field of the drink entity does not rebind the row.
                            oldItem.item.name == it.item.name && oldItem.item.imageFileName == it.item.imageFileName
                        } ?: false
                    }
                }
            }
            return false
        }

        /**
         * DiffUtil calls this for rows that are the same item but have different contents. For
         * example, an old name "A" and a new name "B" with the same image give
         * PayloadsHolder([NAME]), and only the title is updated.
         */
        override fun getChangePayload(
            oldItem: WineListItemPresentationEntity,
            newItem: WineListItemPresentationEntity,
        ): Any? {
            val payload = mutableListOf<PayloadType>()
            when (oldItem) {
                is WineListItemPresentationEntity.EmptyItem -> {
                    if (oldItem.isCanEdit != (newItem as? WineListItemPresentationEntity.EmptyItem)?.isCanEdit) {
                        payload.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }

                is WineListItemPresentationEntity.Item -> {
                    // If the new row is not a drink, this returns null, so no PayloadsHolder
                    // arrives and the bind falls back to the full path.
                    return (newItem as? WineListItemPresentationEntity.Item)?.let {
                        if (oldItem.item.name != it.item.name) {
                            payload.add(PayloadType.NAME)
                        }
                        if (oldItem.item.imageFileName != it.item.imageFileName) {
                            payload.add(PayloadType.IMAGE)
                        }
                        PayloadsHolder(payload)
                    }
                }

                else -> Unit
            }
            // For a footer the list stays empty, and an empty holder means a full bind.
            return PayloadsHolder(payload)
        }
    }

    companion object {
        /**
         * Each constant is a layout id that serves both as the view type and as the layout
         * inflated for it, so two row kinds must never share one.
         */
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_ITEM = R.layout.cell_menu_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
    }
}
