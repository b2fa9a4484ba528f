/*
 * Shows a wine category list in a RecyclerView, with an empty-state cell, a daily-special button,
 * category cells and a footer. Each item's class is mapped to a layout id, which also serves as
 * the view type, and onCreateViewHolder inflates that layout and wraps it in the matching holder.
 * When the list changes, the DiffUtil callback compares old and new items and, for items whose
 * contents changed, records which fields differ in a PayloadsHolder. The payload bind then updates
 * only those fields, while a full bind passes an empty PayloadsHolder so that every field is set.
 * Click callbacks are public properties that holders read at click time, so the owner can assign
 * them after holders exist.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.category.list.adapter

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
import com.zaltador.mrtomato.ui.categories.menu.wine.category.list.entity.WineMenuCategoriesPresentationEntity as DataItem
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategoryFullViewEntity

class WineCategoriesAdapter: ListAdapter<DataItem, RecyclerView.ViewHolder>(CALLBACK()) {
    companion object {
        /**
         * Layout resource ids double as view type ids, so onCreateViewHolder can inflate viewType
         * directly; the five ids must stay distinct for the mapping to work.
         */
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_DAILY_SPECIAL = R.layout.cell_daily_special_view
        const val VIEW_TYPE_CATEGORY = R.layout.cell_category_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
    }

    /**
     * The daily-special holder reads this only when the button is clicked; while it is null a
     * click does nothing.
     */
    var onDailySpecialsClickAction: (() -> Unit)? = null
    var onCategoryClick: ((WineCategoryFullViewEntity) -> Unit)? = null
    var onCategoryLongClick: ((WineCategoryFullViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is DataItem.EmptyItem -> VIEW_TYPE_EMPTY
            is DataItem.DailySpecialItem -> VIEW_TYPE_DAILY_SPECIAL
            is DataItem.CategoryItem -> VIEW_TYPE_CATEGORY
            is DataItem.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_CATEGORY -> CategoryItemViewHolder(CellCategoryItemBinding.bind(v))
            VIEW_TYPE_DAILY_SPECIAL -> DailySpecialItemViewHolder(CellDailySpecialViewBinding.bind(v))
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyViewBinding.bind(v))
            // Footer and unknown holders get the bare view. bindHolder has no branch for them or
            // for the daily-special holder, so those cells are never updated after creation.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(v)
            else -> UnknownItemViewHolder(v)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The full bind uses the default empty PayloadsHolder, which makes every isNeedToUpdate
        // check true.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder from getChangePayload takes the partial path. Any other,
        // merged or empty payload list falls through to the full bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            // ListAdapter's three-argument bind delegates to the two-argument one, so this ends in
            // a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        val item = getItem(position) ?: return

        // If the item at this position is not the type the holder expects, the as? cast fails and
        // the bind is skipped silently.
        when (holder) {
            is EmptyItemViewHolder -> holder.onBind(item as? DataItem.EmptyItem ?: return, payloads)
            is CategoryItemViewHolder -> holder.onBind(item as? DataItem.CategoryItem ?: return, payloads)
        }
    }

    class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding): RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: DataItem.EmptyItem, payloads: PayloadsHolder) {
            // The image is set on every bind, including partial ones.
            binding.imageView.setImageResource(R.drawable.ic_tomato_wine)

            // The text is set only on a full bind or when isCanEdit flipped. For example, a change
            // from true to false yields [IS_EDIT_ENABLED], and the text switches to
            // NO_BAR_CATEGORIES_YET.
            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text =
                    itemView.context.getString(if (item.isCanEdit) R.string.CREATE_FIRST_BAR_CATEGORY else R.string.NO_BAR_CATEGORIES_YET)
            }
        }
    }

    inner class DailySpecialItemViewHolder(private val binding: CellDailySpecialViewBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.dailySpecialsBtn.setOnClickListener {
                onDailySpecialsClickAction?.invoke()
            }
        }
    }

    inner class CategoryItemViewHolder(private val binding: CellCategoryItemBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            // Each listener is set once per holder, and holders are reused across positions. So it
            // looks up the current item through adapterPosition at click time and does nothing
            // when the position is NO_POSITION or the item is not a category.
            binding.imageView.setOnClickListener {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? DataItem.CategoryItem)?.category?.let { item ->
                    onCategoryClick?.invoke(item)
                }
            }
            binding.imageView.setOnLongClickListener {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? DataItem.CategoryItem)?.category?.let { item ->
                    onCategoryLongClick?.invoke(item)
                }
                // Returning true consumes the long press, so a normal click is not also delivered
                // for it.
                true
            }
        }

        fun onBind(item: DataItem.CategoryItem, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.category.name
            }
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // Images load only on a full bind or when mediaFile changed, so a rename alone
                // does not reload the picture.
                ImageLoader(item.category.mediaFile, R.drawable.no_category_small).loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    class UnknownItemViewHolder(view: View): RecyclerView.ViewHolder(view)
    class FooterItemViewHolder(view: View): RecyclerView.ViewHolder(view)


    class PayloadsHolder(val items: List<PayloadType> = ArrayList()) {
        // An empty payload list means everything has to be bound
        fun isNeedToUpdate(payloadType: PayloadType): Boolean = items.isEmpty() || items.contains(payloadType)
    }

    enum class PayloadType {
        NAME, IMAGE, IS_EDIT_ENABLED
    }

    /**
     * DataItem `when` branches here have no else, so adding a new item type requires updating all
     * three methods.
     */
    class CALLBACK: DiffUtil.ItemCallback<DataItem>() {
        override fun areItemsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
            // Items of different classes never match. Categories match by id, and the single
            // empty, footer and daily-special items match whenever both have the same class.
            if (oldItem::class == newItem::class) {
                return when (oldItem) {
                    is DataItem.CategoryItem -> (oldItem.category.id == (newItem as? DataItem.CategoryItem)?.category?.id)
                    is DataItem.EmptyItem -> true
                    is DataItem.FooterItem -> true
                    is DataItem.DailySpecialItem -> true
                }
            }
            return false
        }

        override fun areContentsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
            // Only name and mediaFile are compared for categories, the same two fields that
            // getChangePayload reports and onBind redraws.
            if (oldItem::class == newItem::class) {
                return when (oldItem) {
                    is DataItem.CategoryItem -> ((newItem as? DataItem.CategoryItem)?.let {
                        oldItem.category.name == it.category.name &&
                                oldItem.category.mediaFile == it.category.mediaFile
                    } ?: false)
                    is DataItem.EmptyItem -> oldItem.isCanEdit == (newItem as? DataItem.EmptyItem)?.isCanEdit
                    is DataItem.FooterItem -> true
                    is DataItem.DailySpecialItem -> true
                }
            }
            return false
        }

        /**
         * DiffUtil calls this only for pairs where areItemsTheSame is true and areContentsTheSame
         * is false. For example, category id 5 renamed with the same mediaFile yields [NAME], and
         * only the title is rebound.
         */
        override fun getChangePayload(oldItem: DataItem, newItem: DataItem): Any? {
            val items = ArrayList<PayloadType>()

            when (oldItem) {
                is DataItem.CategoryItem -> {
                    (newItem as? DataItem.CategoryItem)?.let {
                        if (oldItem.category.name != it.category.name) {
                            items.add(PayloadType.NAME)
                        }
                        if (oldItem.category.mediaFile != it.category.mediaFile) {
                            items.add(PayloadType.IMAGE)
                        }
                    }
                }
                is DataItem.EmptyItem -> {
                    if (oldItem.isCanEdit != (newItem as? DataItem.EmptyItem)?.isCanEdit) {
                        items.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }
                else -> {}
            }

            // A holder is always returned. For item types that record no changes its list is
            // empty, and an empty list triggers a full bind of that holder.
            return PayloadsHolder(items)
        }

    }
}
