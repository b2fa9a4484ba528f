/*
 * Shows a dish list in a RecyclerView with three kinds of rows: an empty-state row, dish rows and
 * a footer. ListAdapter diffs each new list with CALLBACK. When a row's contents change,
 * getChangePayload records which fields differ in a PayloadsHolder, and the payload overload of
 * onBindViewHolder merges these so only the title, image or empty-state text is refreshed. A full
 * bind passes an empty PayloadsHolder, which means every field is set. Clicks and long clicks on
 * dish rows go out through onItemClick and onItemLongClick, which the owner assigns.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.list.details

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
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

class CategoryDishesRecyclerAdapter : ListAdapter<
        DishListItemPresentationEntity,
        RecyclerView.ViewHolder
        >(CALLBACK()) {

    companion object {
        /**
         * View type values are layout resource IDs, so onCreateViewHolder inflates the view type
         * directly, and any type it does not recognize falls through to the unknown holder.
         */
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_ITEM = R.layout.cell_menu_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    // These are read when a click happens, so the owner can set or replace them after holders
    // exist; a null callback means the click is ignored.
    var onItemClick: ((DishMenuItemViewEntity) -> Unit)? = null
    var onItemLongClick: ((DishMenuItemViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            // A null entry from getItem gets the unknown layout and is never bound.
            null -> VIEW_TYPE_UNKNOWN
            is DishListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is DishListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            is DishListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val binding = CellListEmptyViewBinding.bind(view)
                EmptyItemViewHolder(binding)
            }
            VIEW_TYPE_ITEM -> {
                val binding = CellMenuItemBinding.bind(view)
                ItemViewHolder(binding)
            }
            VIEW_TYPE_FOOTER -> {
                FooterItemViewHolder(view)
            }
            else -> {
                // Covers VIEW_TYPE_UNKNOWN and any other value; this holder has no binding and is
                // never populated.
                UnknownItemViewHolder(view)
            }

        }
    }

    // A full bind goes through bindHolder with its default empty PayloadsHolder, so every field is
    // set.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Several pending changes can arrive together, and a partial bind is tried only when the
        // first payload is a PayloadsHolder.
        if(payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            // An empty holder means "update everything", so it wins over the others; otherwise the
            // lists are merged without duplicates, e.g. [NAME] and [IMAGE, NAME] become [NAME,
            // IMAGE].
            val payload = if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct().toMutableList())
            bindHolder(holder, position, payload)
        } else {
            // Empty or foreign payloads go to the base implementation, which calls the
            // two-argument overload and so does a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        when (val item: DishListItemPresentationEntity? = getItem(position)) {

            // Null rows and footer rows have nothing to bind.
            null -> {}
            is DishListItemPresentationEntity.EmptyItem -> {
                // A holder created for a different view type than the current item is skipped
                // rather than bound.
                if(holder is EmptyItemViewHolder) (item as? DishListItemPresentationEntity.EmptyItem)?.let{
                    holder.onBind(it, payloads)
                }
            }
            is DishListItemPresentationEntity.Item -> {
                if(holder is ItemViewHolder) (item as? DishListItemPresentationEntity.Item)?.let{
                    holder.onBind(it, payloads)
                }
            }
            is DishListItemPresentationEntity.FooterItem -> {}
        }
    }

    /**
     * ViewHolder готовых блюд
     */
    inner class ItemViewHolder(
        private val binding: CellMenuItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Listeners are attached once per holder and look up the item at click time, because a
            // recycled holder shows other items; NO_POSITION, for a holder being removed or not
            // yet laid out, is ignored.
            itemView.setOnClickListener {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? DishListItemPresentationEntity.Item)?.let {
                    onItemClick?.invoke(it.item)
                }
            }
            itemView.setOnLongClickListener {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? DishListItemPresentationEntity.Item)?.let {
                    onItemLongClick?.invoke(it.item)
                }
                // The long click is reported as consumed even when no callback is set or the row
                // is not a dish.
                true
            }
        }

        fun onBind(item: DishListItemPresentationEntity.Item, payloads: PayloadsHolder) {
            // On a full bind both the name and the image are set; on a partial bind only the
            // fields named in the payload are set.
            if(payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.item.name
            }
            if(payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(
                    MediaObject(
                        fileName = item.item.imageFileName
                    ),
                    R.drawable.no_dish_small
                ).loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    /**
     * ViewHolder футера
     */
    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * ViewHolder пустого списка
     */
    class EmptyItemViewHolder(
        private val binding: CellListEmptyViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: DishListItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The icon is set on every bind, whatever the payload holds.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            // isCanEdit chooses the message: an editable list asks the user to create the first
            // dish, otherwise it says there are no dishes yet.
            if(payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    if(item.isCanEdit) R.string.CREATE_FIRST_DISH
                    else R.string.NO_DISHES_YET
                )
            }
        }
    }

    /**
     * ViewHolder неизвестного элемента
     */
    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Колбек сравнения списков
     */
    class CALLBACK : DiffUtil.ItemCallback<DishListItemPresentationEntity>() {
        /**
         * Метод сравнения идентификаторов
         */
        override fun areItemsTheSame(
            oldItem: DishListItemPresentationEntity,
            newItem: DishListItemPresentationEntity
        ): Boolean = oldItem::class == newItem::class
                && when(oldItem) {
            is DishListItemPresentationEntity.EmptyItem -> true
            is DishListItemPresentationEntity.Item -> {
                // Dish rows count as the same row when their ids match, while any EmptyItem
                // matches any other EmptyItem and any footer matches any footer.
                oldItem.item.id == (newItem as? DishListItemPresentationEntity.Item)?.item?.id
            }
            is DishListItemPresentationEntity.FooterItem -> true
        }

        /**
         * Метод сравнения сущностей
         */
        override fun areContentsTheSame(
            oldItem: DishListItemPresentationEntity,
            newItem: DishListItemPresentationEntity
        ): Boolean = oldItem::class == newItem::class
                && when(oldItem) {
            is DishListItemPresentationEntity.EmptyItem -> {
                oldItem.isCanEdit ==
                        (newItem as? DishListItemPresentationEntity.EmptyItem)?.isCanEdit
            }
            is DishListItemPresentationEntity.Item -> {
                // Only name and imageFileName are compared, so a change to any other dish field
                // causes no rebind.
                oldItem.item.name == (newItem as? DishListItemPresentationEntity.Item)?.item?.name
                && oldItem.item.imageFileName == (newItem as? DishListItemPresentationEntity.Item)?.item?.imageFileName
            }
            is DishListItemPresentationEntity.FooterItem -> true
        }

        /**
         * DiffUtil calls this only for pairs that match in areItemsTheSame but differ in
         * areContentsTheSame, so both items have the same class. For example, a renamed dish with
         * an unchanged image gives PayloadsHolder([NAME]).
         */
        override fun getChangePayload(
            oldItem: DishListItemPresentationEntity,
            newItem: DishListItemPresentationEntity
        ): Any?  {
            val result = mutableListOf<PayloadType>()
            when(oldItem) {
                is DishListItemPresentationEntity.EmptyItem -> {
                    val finalItem = (newItem as? DishListItemPresentationEntity.EmptyItem)
                    // If the new item is not an EmptyItem, the text is still flagged for update.
                    if(finalItem == null || oldItem.isCanEdit != finalItem.isCanEdit) {
                        result.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }
                is DishListItemPresentationEntity.Item -> {
                    return (newItem as? DishListItemPresentationEntity.Item)?.let { finalItem ->
                        if(oldItem.item.name != finalItem.item.name) {
                            result.add(PayloadType.NAME)
                        }
                        if(oldItem.item.imageFileName != finalItem.item.imageFileName) {
                            result.add(PayloadType.IMAGE)
                        }
                        PayloadsHolder(result)
                    }
                }
                is DishListItemPresentationEntity.FooterItem -> {}
            }
            // A footer gives an empty holder, which means a full bind, and bindHolder does nothing
            // for footers.
            return PayloadsHolder(result)
        }
    }

    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        /**
         * An empty list marks a full bind, so every type counts as needing an update.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean = items.isEmpty()
                || items.contains(payloadType)
    }

    // Each value names one group of views that a partial bind can refresh on its own.
    enum class PayloadType {
        NAME, IMAGE,
        IS_EDIT_ENABLED
    }
}
