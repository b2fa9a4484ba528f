/*
 * Shows a list of menu-category presentation items as rows: an empty-state cell, a daily-special
 * banner, category cells and a footer, with a plain fallback row for any other item.
 * getItemViewType maps each item to a layout resource id, and onCreateViewHolder both inflates
 * that id and uses it to choose the holder. When a new list is submitted, the diff callback
 * matches items, compares the fields the holders draw and, for changed items, returns a
 * PayloadsHolder naming those fields, which the payload bind passes down so only those fields are
 * redrawn. Click callbacks are adapter properties that the inner holders read at click time, so
 * they may be assigned before or after holders are created.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.category.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellCategoryItemBinding
import com.zaltador.mrtomato.databinding.CellDailySpecialViewBinding
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.dish.category.list.entity.DishMenuCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuCategoryViewEntity

/**
 * The CALLBACK instance is handed to ListAdapter, which uses it to diff each list passed to
 * submitList against the current list.
 */
class DishMenuCategoriesRecyclerAdapter : ListAdapter<DishMenuCategoriesListItemPresentationEntity, RecyclerView.ViewHolder>(
    CALLBACK()
) {

    companion object {
        /**
         * Layout resource ids double as view type ids, so onCreateViewHolder can inflate viewType
         * directly; each type must keep a distinct layout or two row kinds would merge into one
         * type.
         */
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_DAILY_SPECIAL = R.layout.cell_daily_special_view
        const val VIEW_TYPE_CATEGORY = R.layout.cell_category_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
    }

    enum class PayloadType {
        /**
         * Each value names one drawn field that a partial rebind may refresh; getChangePayload
         * lists only the fields that differ.
         */
        NAME, IMAGE, IS_EDIT_ENABLED
    }

    class PayloadsHolder(val items: List<PayloadType> = ArrayList()) {
        /**
         * An empty list means a full bind, so every check passes; with items = [NAME], NAME gives
         * true and IMAGE gives false, so only the title is redrawn.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean = items.isEmpty() || items.contains(payloadType)
    }

    /**
     * These are read when a click happens, not when a holder is built, so while they are null
     * clicks are simply ignored.
     */
    var onItemClick: ((entity: DishMenuCategoryViewEntity) -> Unit)? = null
    var onItemLongClick: ((entity: DishMenuCategoryViewEntity) -> Unit)? = null
    var onDailySpecialsClickAction: (() -> Unit)? = null

    /**
     * The else branch covers any item subtype other than the four listed, which then gets the
     * plain unknown row.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = getItem(position)
        return when (entity) {
            is DishMenuCategoriesListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is DishMenuCategoriesListItemPresentationEntity.DailySpecialItem -> VIEW_TYPE_DAILY_SPECIAL
            is DishMenuCategoriesListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY
            is DishMenuCategoriesListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is
        // passed only so the layout params are resolved.
        val view = layoutInflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_CATEGORY -> {
                val cellBinding = CellCategoryItemBinding.bind(view)
                CategoryItemViewHolder(cellBinding)
            }
            VIEW_TYPE_DAILY_SPECIAL -> {
                val cellBinding = CellDailySpecialViewBinding.bind(view)
                DailySpecialItemViewHolder(cellBinding)
            }
            VIEW_TYPE_EMPTY -> {
                val cellBinding = CellListEmptyViewBinding.bind(view)
                EmptyItemViewHolder(cellBinding)
            }
            VIEW_TYPE_FOOTER -> {
                FooterItemViewHolder(view)
            }
            else -> {
                UnknownItemViewHolder(view)
            }
        }
    }

    /**
     * A full bind uses the default PayloadsHolder with an empty list, so every field of the holder
     * is drawn.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindHolder(holder, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads that are missing, several, or of another type fall back to the full bind through
        // the base adapter. Only a single PayloadsHolder is bound partially.
        if (payloads.size != 1 || payloads[0] !is PayloadsHolder) {
            // The base implementation forwards to the two-argument onBindViewHolder, so this path
            // ends in a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        }
    }

    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        val entity = getItem(position) ?: return
        // Only the empty and category holders bind item data; the daily-special, footer and
        // unknown rows show their layout unchanged. Each as? check skips the bind when the holder
        // kind and the item at that position disagree.
        when (holder) {
            is EmptyItemViewHolder -> {
                val emptyItem = entity as? DishMenuCategoriesListItemPresentationEntity.EmptyItem
                if (emptyItem != null) {
                    holder.onBind(emptyItem, payloads)
                }
            }
            is CategoryItemViewHolder -> {
                val categoryItem = entity as? DishMenuCategoriesListItemPresentationEntity.CategoryItem
                if (categoryItem != null) {
                    holder.onBind(categoryItem, payloads)
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------

    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    //--------------------------------------------------------------------------------------------------------------------------------------------------

    inner class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: DishMenuCategoriesListItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The image is set on every bind, partial or full, since it does not depend on the
            // item.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                // The message depends only on isCanEdit, which is the single field reported for
                // this item by the diff callback.
                binding.emptyViewTextView.text = itemView.context.getString(if (item.isCanEdit) R.string.CREATE_FIRST_MENU_CATEGORY else R.string.NO_MENU_CATEGORIES_YET)
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------

    inner class DailySpecialItemViewHolder(private val binding: CellDailySpecialViewBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder and calls whatever action the adapter holds at
            // click time.
            binding.dailySpecialsBtn.setOnClickListener {
                onDailySpecialsClickAction?.invoke()
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------

    inner class CategoryItemViewHolder(private val binding: CellCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.imageView.setOnClickListener {
                // The position is read at click time, not captured at bind; after the row is
                // removed it is -1, so getOrNull yields null and the click is dropped.
                val entity = currentList.getOrNull(adapterPosition)
                val nonNullableEntity = entity as? DishMenuCategoriesListItemPresentationEntity.CategoryItem
                if (nonNullableEntity != null) {
                    onItemClick?.invoke(nonNullableEntity.category)
                }
            }

            binding.imageView.setOnLongClickListener {
                val entity = currentList.getOrNull(adapterPosition)
                val nonNullableEntity = entity as? DishMenuCategoriesListItemPresentationEntity.CategoryItem
                if (nonNullableEntity != null) {
                    onItemLongClick?.invoke(nonNullableEntity.category)
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same touch.
                return@setOnLongClickListener true
            }
        }

        fun onBind(item: DishMenuCategoriesListItemPresentationEntity.CategoryItem, payloads: PayloadsHolder) {
            //----------- NAME -------------------------------------------------------------------------------------------------------------------------------------------------
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                // Redrawn only when the name changed or on a full bind, so an image-only change
                // leaves the title untouched.
                binding.titleTextView.text = item.category.name
            }

            // ------------- IMAGE -----------------------------------------------------------------------------------------------------------------------------------------------
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // IMAGE
                val mediaObject = MediaObject(
                    fileName = item.category.image
                )

                // Loading happens only when the image file name changed or on a full bind, so
                // renaming a category does not reload its picture.
                val imageLoader = ImageLoader(
                    mediaObject = mediaObject,
                    placeholderResId = R.drawable.no_category_small
                )
                imageLoader.loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------

    inner class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    //--------------------------------------------------------------------------------------------------------------------------------------------------

    class CALLBACK : DiffUtil.ItemCallback<DishMenuCategoriesListItemPresentationEntity>() {
        override fun areItemsTheSame(oldItem: DishMenuCategoriesListItemPresentationEntity, newItem: DishMenuCategoriesListItemPresentationEntity): Boolean {
            // Items of different subtypes never match, so DiffUtil treats the change as a removal
            // plus an insertion.
            if (oldItem::class != newItem::class) return false
            // Empty, daily-special and footer items match any item of the same subtype, so each
            // keeps its row; category items match by category id.
            return when (oldItem) {
                is DishMenuCategoriesListItemPresentationEntity.EmptyItem -> return true
                is DishMenuCategoriesListItemPresentationEntity.DailySpecialItem -> return true
                is DishMenuCategoriesListItemPresentationEntity.CategoryItem -> oldItem.category.id == (newItem as? DishMenuCategoriesListItemPresentationEntity.CategoryItem)?.category?.id
                is DishMenuCategoriesListItemPresentationEntity.FooterItem -> true
            }
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame accepted, and it compares
         * exactly the fields the holders draw.
         */
        override fun areContentsTheSame(oldItem: DishMenuCategoriesListItemPresentationEntity, newItem: DishMenuCategoriesListItemPresentationEntity): Boolean {
            if (oldItem::class != newItem::class) return false
            return when (oldItem) {

                is DishMenuCategoriesListItemPresentationEntity.EmptyItem -> {
                    // For example, isCanEdit false then true gives a content change, and
                    // getChangePayload then reports IS_EDIT_ENABLED.
                    oldItem.isCanEdit == (newItem as? DishMenuCategoriesListItemPresentationEntity.EmptyItem)?.isCanEdit
                }

                is DishMenuCategoriesListItemPresentationEntity.DailySpecialItem -> true

                is DishMenuCategoriesListItemPresentationEntity.CategoryItem -> {
                    val nonNullableNewItem = newItem as? DishMenuCategoriesListItemPresentationEntity.CategoryItem
                    if (nonNullableNewItem != null) {
                        // For example, the same id with name "Soups" then "Soup" and an unchanged
                        // image gives false here, and the payload becomes [NAME].
                        oldItem.category.name == nonNullableNewItem.category.name
                                && oldItem.category.image == nonNullableNewItem.category.image

                    } else {
                        return false
                    }
                }

                is DishMenuCategoriesListItemPresentationEntity.FooterItem -> true
            }
        }

        /**
         * Called only for matched items whose contents differ, so the list names only the fields
         * that changed. Daily-special and footer items always compare equal and so never reach
         * here with an empty list.
         */
        override fun getChangePayload(oldItem: DishMenuCategoriesListItemPresentationEntity, newItem: DishMenuCategoriesListItemPresentationEntity): Any? {
            val list = ArrayList<PayloadType>()
            when (oldItem) {

                is DishMenuCategoriesListItemPresentationEntity.EmptyItem -> {
                    if (oldItem.isCanEdit != (newItem as? DishMenuCategoriesListItemPresentationEntity.EmptyItem)?.isCanEdit) {
                        list.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }

                is DishMenuCategoriesListItemPresentationEntity.DailySpecialItem -> {
                }

                is DishMenuCategoriesListItemPresentationEntity.CategoryItem -> {
                    val nonNullableNewItem = newItem as? DishMenuCategoriesListItemPresentationEntity.CategoryItem
                    if (nonNullableNewItem != null) {
                        if (oldItem.category.name != nonNullableNewItem.category.name) {
                            list.add(PayloadType.NAME)
                        }

                        if (oldItem.category.image != nonNullableNewItem.category.image) {
                            list.add(PayloadType.IMAGE)
                        }
                    }
                }

                is DishMenuCategoriesListItemPresentationEntity.FooterItem -> {
                }
            }

            // A PayloadsHolder is returned even when the list is empty, so the payload bind still
            // gets one holder, and an empty list redraws every field.
            return PayloadsHolder(list)
        }
    }
}
