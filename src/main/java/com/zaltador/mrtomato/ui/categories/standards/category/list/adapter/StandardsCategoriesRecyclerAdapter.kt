/*
 * Feeds a RecyclerView with standard categories plus an empty-state row, a footer and a fallback
 * row, and lets ListAdapter's DiffUtil work out what changed between lists. Each row's view type
 * is its layout resource id, so onCreateViewHolder inflates that id directly and picks the holder
 * by the same value. When DiffUtil sees a changed row, getChangePayload records which fields
 * differ in a PayloadsHolder. The payload onBindViewHolder merges these, and the holders then
 * rebind only the flagged views; an empty holder means a full bind. The click callbacks are read
 * at click time, so they can be assigned after holders exist.
 */
package com.zaltador.mrtomato.ui.categories.standards.category.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellCategoryItemBinding
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.standards.category.list.entity.StandardsCategoriesPresentationEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardCategoryViewEntity

class StandardsCategoriesRecyclerAdapter :
    ListAdapter<StandardsCategoriesPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    companion object {
        // Layout ids double as view types
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_CATEGORY = R.layout.cell_category_item
    }

    /**
     * Set by the owner and called with the tapped row's category. While null, taps do nothing. The
     * long-click variant below works the same way.
     */
    var onCategoryClick: ((StandardCategoryViewEntity) -> Unit)? = null
    var onCategoryLongClick: ((StandardCategoryViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is StandardsCategoriesPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
        is StandardsCategoriesPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY
        is StandardsCategoriesPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
        else -> VIEW_TYPE_UNKNOWN
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view type is itself the layout id, so it is inflated as is. It is not attached,
        // because RecyclerView attaches holder views itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyViewBinding.bind(view))
            VIEW_TYPE_CATEGORY -> CategoryItemViewHolder(CellCategoryItemBinding.bind(view))
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }
    }

    /**
     * A full bind. bindHolder's default PayloadsHolder has an empty list, so every field is set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Merges only when every payload is a PayloadsHolder. For example, [NAME] and [IMAGE,
        // NAME] become [NAME, IMAGE]. If any holder is empty, the result is empty and forces a
        // full bind. No payloads, or foreign ones, go to super, which falls back to the full
        // two-argument bind.
        if (payloads.isNullOrEmpty().not() && payloads.all { it is PayloadsHolder }) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            bindHolder(
                holder, position, PayloadsHolder(
                    if (holders.any { it.items.isEmpty() }) ArrayList()
                    else holders.flatMap { it.items }.distinct().toMutableList()
                )
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // A holder whose item is of another subtype returns without binding. Footer and unknown
        // holders match no branch and get nothing bound.
        val item: StandardsCategoriesPresentationEntity? = getItem(position)
        item?.let {
            when (holder) {
                is EmptyItemViewHolder -> holder.onBind(
                    item as? StandardsCategoriesPresentationEntity.EmptyItem ?: return,
                    payloads
                )
                is CategoryItemViewHolder -> holder.onBind(
                    item as? StandardsCategoriesPresentationEntity.CategoryItem ?: return,
                    payloads
                )
            }
        }
    }

    class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: StandardsCategoriesPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The image is set on every bind, whatever the payload, because it never depends on
            // item data.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)

            // The message depends on isCanEdit and is rebound only when edit permission changed or
            // on a full bind.
            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.isCanEdit) R.string.CREATE_FIRST_STANDARD_CATEGORY
                    else R.string.NO_STANDARD_CATEGORIES_YET
                )
            }
        }
    }

    /**
     * Declared inner so the listeners can reach getItem and the adapter's callbacks.
     */
    inner class CategoryItemViewHolder(private val binding: CellCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listeners are attached once per holder. They look up the item from adapterPosition
         * when tapped, so a recycled holder reports its current row. NO_POSITION, as while a row
         * is being removed, is skipped.
         */
        init {
            binding.imageView.setOnClickListener {
                val categoryItem =
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { getItem(it) } as? StandardsCategoriesPresentationEntity.CategoryItem
                categoryItem?.let { onCategoryClick?.invoke(it.category) }
            }

            binding.imageView.setOnLongClickListener {
                val categoryItem =
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { getItem(it) } as? StandardsCategoriesPresentationEntity.CategoryItem
                categoryItem?.let { onCategoryLongClick?.invoke(it.category) }
                // Returns true even when no item or callback was found, so the long press is
                // always consumed.
                return@setOnLongClickListener true
            }
        }

        fun onBind(item: StandardsCategoriesPresentationEntity.CategoryItem, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.category.name
            }

            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // Reloads only when the image changed or on a full bind. R.drawable.no_etiquette
                // is passed along with the category's file name.
                val glideThumbnail = ImageLoader(
                    MediaObject(fileName = item.category.image),
                    R.drawable.no_etiquette
                )

                glideThumbnail.loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    enum class PayloadType {
        NAME, IMAGE, IS_EDIT_ENABLED
    }

    class PayloadsHolder(
        val items: MutableList<PayloadType> = ArrayList()
    ) {
        // An empty list means everything has to be bound
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isNullOrEmpty() || items.contains(payloadType)
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A row keeps its identity when it has the same subclass and, for categories, the same id.
     * Empty and footer rows match any row of their own kind.
     */
    class CALLBACK : DiffUtil.ItemCallback<StandardsCategoriesPresentationEntity>() {

        override fun areItemsTheSame(
            oldItem: StandardsCategoriesPresentationEntity,
            newItem: StandardsCategoriesPresentationEntity
        ): Boolean {
            return oldItem::class == newItem::class && when (oldItem) {
                is StandardsCategoriesPresentationEntity.CategoryItem -> oldItem.category.id == (newItem as? StandardsCategoriesPresentationEntity.CategoryItem)?.category?.id
                is StandardsCategoriesPresentationEntity.EmptyItem -> true
                is StandardsCategoriesPresentationEntity.FooterItem -> true
            }
        }

        override fun areContentsTheSame(
            oldItem: StandardsCategoriesPresentationEntity,
            newItem: StandardsCategoriesPresentationEntity
        ): Boolean {
            // Only name and image are compared for categories, and only isCanEdit for the empty
            // row. Changes to other category fields produce no rebind.
            return oldItem::class == newItem::class && when (oldItem) {
                is StandardsCategoriesPresentationEntity.CategoryItem -> {
                    ((newItem as? StandardsCategoriesPresentationEntity.CategoryItem)?.let {
                        oldItem.category.name == newItem.category.name
                                && oldItem.category.image == newItem.category.image
                    } ?: false)
                }
                is StandardsCategoriesPresentationEntity.EmptyItem -> ((newItem as? StandardsCategoriesPresentationEntity.EmptyItem)?.let {
                    oldItem.isCanEdit == newItem.isCanEdit
                } ?: false)
                is StandardsCategoriesPresentationEntity.FooterItem -> true
            }
        }

        /**
         * DiffUtil calls this for rows that are the same but whose contents differ. Example: a
         * renamed category with the same image yields [NAME]. A row that adds nothing yields an
         * empty list, which the holders treat as a full bind.
         */
        override fun getChangePayload(
            oldItem: StandardsCategoriesPresentationEntity,
            newItem: StandardsCategoriesPresentationEntity
        ): Any? {
            return PayloadsHolder(
                items = mutableListOf<PayloadType>().apply {
                    when (oldItem) {
                        is StandardsCategoriesPresentationEntity.EmptyItem -> if ((newItem as? StandardsCategoriesPresentationEntity.EmptyItem)?.let {
                                oldItem.isCanEdit == newItem.isCanEdit
                            } != true) {
                            add(PayloadType.IS_EDIT_ENABLED)
                        }
                        is StandardsCategoriesPresentationEntity.CategoryItem -> (newItem as? StandardsCategoriesPresentationEntity.CategoryItem)?.let {
                            // Name and image are checked separately, so a row with both changed
                            // gets [NAME, IMAGE] and rebinds both.
                            if (oldItem.category.name != newItem.category.name) {
                                add(PayloadType.NAME)
                            }
                            if (oldItem.category.image != newItem.category.image) {
                                add(PayloadType.IMAGE)
                            }
                        }
                        else -> {}
                    }
                }
            )
        }
    }
}
