/*
 * Shows custom question categories in a RecyclerView, along with an empty-state row and a footer
 * row, choosing a layout from each item's subtype. The view type returned for an item is itself a
 * layout resource id, which onCreateViewHolder inflates and wraps in a matching holder. The
 * DiffUtil callback compares rows, and for changed rows getChangePayload returns a PayloadsHolder
 * naming the fields that differ. The payload-aware bind passes that holder down so only those
 * fields are redrawn, while a full bind passes an empty holder that redraws everything. Category
 * rows report taps and long presses on their image through two optional callbacks set by the
 * owner.
 */
package com.zaltador.mrtomato.ui.categories.questions.category.list.adapter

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
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionCategoryViewEntity

class CustomQuestionsCategoriesItemsRecyclerAdapter :
    ListAdapter<CustomQuestionsCategoriesListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    companion object {

        /**
         * Each view type doubles as the layout resource to inflate, so the four values must stay
         * distinct layouts.
         */
        const val VIEW_TYPE_CATEGORY = R.layout.cell_category_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Receives the row's category when its image is tapped; while null, taps do nothing.
     */
    var onItemClick: ((category: CustomQuestionCategoryViewEntity) -> Unit)? = null

    /**
     * While null, long presses are still consumed, because the listener returns true either way.
     */
    var onItemLongClick: ((category: CustomQuestionCategoryViewEntity) -> Unit)? = null

    /**
     * Any subtype not listed here falls back to the unknown layout and gets no data bound.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
        is CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY
        is CustomQuestionsCategoriesListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
        else -> VIEW_TYPE_UNKNOWN
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is used
        // directly as the layout id.
        val view = layoutInflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_CATEGORY -> CategoryItemViewHolder(CellCategoryItemBinding.bind(view))
            // Footer and unknown holders carry no data, so bindHolder skips them.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyViewBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The default PayloadsHolder has no items, so isNeedToUpdate is true for every type and
        // all fields are set.
        bindHolder(holder = holder, position = position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            // Every PayloadsHolder payload is applied in order. When the first is not a
            // PayloadsHolder, the call falls through to super, which does a full bind.
            payloads.isNotEmpty() && payloads[0] is PayloadsHolder -> {
                // Several payloads can queue up for one row before it is rebound, and each lists
                // only its own changes, so applying all of them redraws every changed field.
                payloads.filterIsInstance<PayloadsHolder>().forEach { payloadsHolder ->
                    bindHolder(holder = holder, position = position, payloadsHolder = payloadsHolder)
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Binds only when the holder class and the item subtype agree; any mismatch leaves the view
     * unchanged.
     */
    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int,
                           payloadsHolder: PayloadsHolder = PayloadsHolder()) {
        getItem(position)?.also { item ->
            when (holder) {
                is EmptyItemViewHolder -> {
                    (item as? CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem)?.also { emptyItem ->
                        holder.onBind(emptyItem, payloadsHolder)
                    }
                }
                is CategoryItemViewHolder -> {
                    (item as? CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem)?.also { categoryItem ->
                        holder.onBind(categoryItem, payloadsHolder)
                    }
                }
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class CategoryItemViewHolder(
        private val binding: CellCategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * These listeners are set once per holder and read the item at adapterPosition at click
         * time, because the holder is recycled for other rows; getOrNull returns null for a
         * position of -1 or one past the end.
         */
        init {
            binding.imageView.setOnClickListener {
                (currentList.getOrNull(adapterPosition) as? CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem)
                    ?.also { item ->
                        onItemClick?.invoke(item.category);
                    }
            }

            binding.imageView.setOnLongClickListener {
                (currentList.getOrNull(adapterPosition) as? CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem)
                    ?.also { item ->
                        onItemLongClick?.invoke(item.category);
                    }
                // Consuming the long press stops a regular click from firing after it.
                true
            }
        }

        fun onBind(item: CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem,
                   payloadsHolder: PayloadsHolder) {
            // when (true) runs the first branch whose condition is true, so this behaves like a
            // plain if.
            when (true) {
                payloadsHolder.isNeedToUpdate(PayloadType.NAME) -> {
                    binding.titleTextView.text = (item).category.name
                }
                else -> {}
            }

            when (true) {
                payloadsHolder.isNeedToUpdate(PayloadType.IMAGE) -> {
                    // Rebuilt only when the image changed or on a full bind, so a name-only change
                    // does not reload the picture.
                    ImageLoader(
                        MediaObject(fileName = item.category.image),
                        R.drawable.no_photo
                    ).apply {
                        loadIntoImageView(itemView, binding.imageView)
                    }
                }
                else -> {}
            }
        }
    }

    class EmptyItemViewHolder(
        private val binding: CellListEmptyViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem, payloadsHolder: PayloadsHolder) {
            // The icon never depends on the item, so it is set on every bind, partial or full.
            binding.imageView.setImageResource(R.drawable.ic_no_questions)

            when (true) {
                payloadsHolder.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED) -> {

                    // When editing is not allowed the text is cleared, so a recycled view never
                    // keeps an earlier description.
                    binding.emptyViewTextView.text = if (item.isCanEdit) itemView.context.getString(R.string.CREATE_QUESTIONS_DESC) else ""
                }
                else -> {}
            }
        }
    }

    /**
     * Rows of different subtypes never match; empty and footer rows match any row of their own
     * subtype, and category rows match by category id.
     */
    class CALLBACK : DiffUtil.ItemCallback<CustomQuestionsCategoriesListItemPresentationEntity>() {

        override fun areItemsTheSame(
            oldItem: CustomQuestionsCategoriesListItemPresentationEntity,
            newItem: CustomQuestionsCategoriesListItemPresentationEntity
        ): Boolean = oldItem::class == newItem::class && when (oldItem) {
            is CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem -> {
                true
            }
            is CustomQuestionsCategoriesListItemPresentationEntity.FooterItem -> {
                true
            }
            is CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem -> {
                val id = oldItem.category.id

                (newItem as? CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem)?.let { item ->
                    item.category?.let { category ->
                        id == category.id
                    }
                } ?: false
            }
        }

        /**
         * Only the fields drawn on screen are compared: isCanEdit for the empty row, and name and
         * image for categories. Footers are always equal. Example: a category with id 5 renamed
         * from "A" to "B" counts as the same item with new contents, which leads to
         * getChangePayload.
         */
        override fun areContentsTheSame(
            oldItem: CustomQuestionsCategoriesListItemPresentationEntity,
            newItem: CustomQuestionsCategoriesListItemPresentationEntity
        ): Boolean = oldItem::class == newItem::class && when (oldItem) {
            is CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem -> {
                val canEdit = oldItem.isCanEdit

                (newItem as? CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem)?.let { item ->
                    canEdit == item.isCanEdit
                } ?: false
            }
            is CustomQuestionsCategoriesListItemPresentationEntity.FooterItem -> {
                true
            }
            is CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem -> {
                (newItem as? CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem)?.let { item ->
                    oldItem.category.name == item.category.name
                            && oldItem.category.image == item.category.image
                } ?: false
            }
        }

        /**
         * Called for pairs that are the same item but have different contents. Example: same id,
         * new name, same image gives [NAME], so onBind updates the title and leaves the image
         * alone.
         */
        override fun getChangePayload(
            oldItem: CustomQuestionsCategoriesListItemPresentationEntity,
            newItem: CustomQuestionsCategoriesListItemPresentationEntity
        ): Any? {
            val updateItems: ArrayList<PayloadType> = ArrayList()

            when (oldItem) {
                is CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem -> {
                    val isEditEnabled = oldItem.isCanEdit

                    // Comparing against false means a null result, when the new item is not an
                    // EmptyItem, also counts as a change.
                    if ((newItem as? CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem)
                            ?.let { item ->
                                isEditEnabled != item.isCanEdit
                            } != false) {
                        updateItems.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }
                is CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem -> {
                    (newItem as? CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem)
                        ?.also { item ->
                            if (oldItem.category.name != item.category.name) {
                                updateItems.add(PayloadType.NAME)
                            }

                            if (oldItem.category.image != item.category.image) {
                                updateItems.add(PayloadType.IMAGE)
                            }
                        }
                }
                else -> {}
            }

            // An empty list here would make the bind redraw every field, because isNeedToUpdate
            // treats empty as everything.
            return PayloadsHolder(updateItems)
        }
    }

    enum class PayloadType {
        NAME,
        IMAGE,
        IS_EDIT_ENABLED
    }

    class PayloadsHolder(
        val items: List<PayloadType> = ArrayList()
    ) {
        /**
         * Example: with items [IMAGE], NAME gives false and IMAGE gives true; with no items, every
         * type gives true.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean = items.isEmpty() || items.contains(payloadType)
    }
}
