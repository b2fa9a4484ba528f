/*
 * A RecyclerView list adapter that shows a flat list of header, category and material rows, each
 * with its own layout and view holder. When the list is updated, the DiffUtil callback compares
 * old and new rows. For each changed row it builds a PayloadsHolder that names which fields
 * differ. The payload bind passes that holder to the row's view holder, which redraws only those
 * parts. A plain bind passes an empty holder, which redraws everything. Clicks on category and
 * material rows look up the current item by position and pass its inner entity to the nullable
 * click callbacks.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellQuestionMaterialCategoryItemBinding
import com.zaltador.mrtomato.databinding.CellQuestionMaterialCategoryTypeItemBinding
import com.zaltador.mrtomato.databinding.CellQuestionMaterialItemBinding
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity

class CustomQuestionMaterialsRecyclerAdapter : ListAdapter<MaterialsPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Codes stored in a PayloadsHolder. Each code names a group of views that a partial bind may
     * refresh on its own.
     */
    object PayloadType {
        const val TITLE = 0
        const val IS_SELECTED = 1
        const val IS_EXPANDED = 2
    }

    companion object {
        /**
         * Layout resource ids double as view type ids, so onCreateViewHolder can inflate the
         * viewType value directly.
         */
        val VIEW_TYPE_MATERIAL_CATEGORY_TYPE: Int = R.layout.cell_question_material_category_type_item
        val VIEW_TYPE_MATERIAL_CATEGORY: Int = R.layout.cell_question_material_category_item
        val VIEW_TYPE_MATERIAL: Int = R.layout.cell_question_material_item
        /**
         * Returned by getItemViewType when getItem gives no item for the position.
         */
        val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Assigned by the owner of the adapter. While a callback is null, clicks on that row kind do
     * nothing.
     */
    var onMaterialClick: ((CustomQuestionMaterialCategoryTypeVieEntity.Material) -> Unit)? = null
    var onCategoryClick: ((CustomQuestionMaterialCategoryTypeVieEntity.MaterialCategory) -> Unit)? = null

    /**
     * Collects the PayloadType codes for one row change. An empty holder means "update
     * everything". Because it is a list, the same code can be added twice, and remove drops only
     * one occurrence.
     */
    class PayloadsHolder(private val items: MutableList<Int> = mutableListOf()) {

        fun add(type: Int) {
            items.add(type)
        }

        fun remove(type: Int) {
            items.remove(type)
        }

        fun clear() {
            items.clear()
        }

        /**
         * Example: with items [IS_SELECTED], a check for TITLE is false and a check for
         * IS_SELECTED is true. With no items, every check is true, which is how a full bind
         * redraws the whole row.
         */
        fun isNeedToUpdate(payloadType: Int) = items.isEmpty() || items.contains(payloadType)
    }


    /**
     * The when has no else branch, so it must cover every subtype of MaterialsPresentationEntity.
     * Adding a subtype will not compile until a view type is chosen for it here.
     */
    override fun getItemViewType(position: Int) = getItem(position)?.let { item ->
        when (item) {
            is MaterialsPresentationEntity.CategoriesHeader -> VIEW_TYPE_MATERIAL_CATEGORY_TYPE
            is MaterialsPresentationEntity.Category -> VIEW_TYPE_MATERIAL_CATEGORY
            is MaterialsPresentationEntity.Material -> VIEW_TYPE_MATERIAL
        }
    } ?: run {
        VIEW_TYPE_UNKNOWN
    }

    /**
     * The view is inflated from viewType as a layout id. Any view type other than the category and
     * material layouts, including the header and unknown ones, is bound as a
     * CategoryTypeViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
            .let { view ->
                when (viewType) {
                    R.layout.cell_question_material_category_item -> CategoryViewHolder(CellQuestionMaterialCategoryItemBinding.bind(view))
                    R.layout.cell_question_material_item -> MaterialViewHolder(CellQuestionMaterialItemBinding.bind(view))
                    else -> CategoryTypeViewHolder(CellQuestionMaterialCategoryTypeItemBinding.bind(view))
                }
            }

    /**
     * A full bind relies on the default empty PayloadsHolder, so each view holder refreshes all of
     * its fields.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBindViewHolderWithPayloads(holder, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only a single PayloadsHolder takes the partial path. Any other payload list goes to the
        // default handling, which ends in the full bind above.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            onBindViewHolderWithPayloads(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Dispatches on the holder's class and casts the item to the matching subtype. If the holder
     * and item kinds do not match, the cast yields null and the row is left as it was.
     */
    fun onBindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        getItem(position)?.let { item ->
            when (holder) {
                is CategoryTypeViewHolder -> (item as? MaterialsPresentationEntity.CategoriesHeader)?.let { holder.onBind(it, payloads) }
                is CategoryViewHolder -> (item as? MaterialsPresentationEntity.Category)?.let { holder.onBind(it, payloads) }
                is MaterialViewHolder -> (item as? MaterialsPresentationEntity.Material)?.let { holder.onBind(it, payloads) }
                else -> {
                }
            }
        }
    }


    inner class CategoryTypeViewHolder(
        private val binding: CellQuestionMaterialCategoryTypeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {


        /**
         * The title comes from the numeric header type. A type other than 1, 2 or 7 sets the text
         * to null, which clears the title.
         */
        fun onBind(item: MaterialsPresentationEntity.CategoriesHeader, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE)) {
                // Header types: 1 - menu, 2 - etiquette, 7 - drinks
                binding.titleTextView.text = when(item.type) {
                    1 -> itemView.context.getString(R.string.MENU)
                    2 -> itemView.context.getString(R.string.ETIQUETTE)
                    7 -> itemView.context.getString(R.string.DRINKS)
                    else -> null
                }
            }
        }
    }

    inner class CategoryViewHolder(
        private val binding: CellQuestionMaterialCategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once, when the holder is created. Because the holder is reused for
         * other rows, it reads the position at click time rather than capturing an item. It
         * ignores NO_POSITION, which a holder reports when it has no valid position.
         */
        init {
            itemView.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let {

                    (it as? MaterialsPresentationEntity.Category)?.let {
                        onCategoryClick?.invoke(it.category)
                    }
                }
            }
        }

        fun onBind(item: MaterialsPresentationEntity.Category, payloads: PayloadsHolder) {

            if (payloads.isNeedToUpdate(PayloadType.TITLE)) {
                binding.titleTextView.text = item.category.name
            }

            // Selection and expansion drive the same views, so a change to either one redraws the
            // colour, arrow and background together. Example: expanded false and selected true
            // gives a green title, the down arrow and the green-alpha background.
            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED) || payloads.isNeedToUpdate(PayloadType.IS_EXPANDED)) {
                val isExpanded = item.isExpanded
                val isSelected = item.isSelected

                /* Title */
                val titleColor = if (isExpanded || isSelected) R.color.tmGreen else R.color.tmBlack
                binding.titleTextView.setTextColor(ContextCompat.getColor(itemView.context, titleColor))

                // The arrow follows only the expanded state. The colours follow either state.
                val backgroundToExpandedStateResId = if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                binding.expandIndicatorImageView.setImageResource(backgroundToExpandedStateResId)

                /* Background */
                val backgroundColor = if (isExpanded || isSelected) R.color.tmGreenAlpha else R.color.tm_gray_10
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, backgroundColor))
            }
        }
    }

    inner class MaterialViewHolder(
        private val binding: CellQuestionMaterialItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Same position-at-click-time lookup as in CategoryViewHolder, but it forwards the inner
         * material.
         */
        init {
            itemView.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let {

                    (it as? MaterialsPresentationEntity.Material)?.let {
                        onMaterialClick?.invoke(it.material)
                    }
                }
            }
        }

        /**
         * A material row has two parts: the name, refreshed for TITLE, and the radio button,
         * refreshed for IS_SELECTED.
         */
        fun onBind(item: MaterialsPresentationEntity.Material, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE)) {
                binding.titleTextView.text = item.material.name
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                binding.radioButton.isChecked = item.isSelected
            }
        }

    }

    /**
     * Row identity requires the same subtype plus a key. A header is keyed by its type, a category
     * by its category id, and a material by both its id and its categoryId. So a material with the
     * same id under another category counts as a different row.
     */
    class CALLBACK : DiffUtil.ItemCallback<MaterialsPresentationEntity>() {

        override fun areItemsTheSame(oldItem: MaterialsPresentationEntity, newItem: MaterialsPresentationEntity): Boolean =
            oldItem::class == newItem::class && when (oldItem) {
                is MaterialsPresentationEntity.CategoriesHeader -> (newItem as? MaterialsPresentationEntity.CategoriesHeader)?.let {
                    it.type == oldItem.type
                } ?: false
                is MaterialsPresentationEntity.Category -> (newItem as? MaterialsPresentationEntity.Category)?.let {
                    it.category?.id == oldItem.category.id
                } ?: false
                is MaterialsPresentationEntity.Material -> (newItem as? MaterialsPresentationEntity.Material)?.let {
                    it.material.id == oldItem.material.id && it.material.categoryId == oldItem.material.categoryId
                } ?: false
            }


        /**
         * Compares the fields that each row shows. When this returns false for rows that are the
         * same item, DiffUtil asks getChangePayload which fields changed.
         */
        override fun areContentsTheSame(oldItem: MaterialsPresentationEntity, newItem: MaterialsPresentationEntity): Boolean =
            oldItem::class == newItem::class && when (oldItem) {
                is MaterialsPresentationEntity.CategoriesHeader -> newItem is MaterialsPresentationEntity.CategoriesHeader && oldItem.type == newItem.type
                is MaterialsPresentationEntity.Category -> newItem is MaterialsPresentationEntity.Category
                        && oldItem.category.id == newItem.category.id
                        && oldItem.category.name == newItem.category.name
                        && oldItem.isSelected == newItem.isSelected
                        && oldItem.isExpanded == newItem.isExpanded
                is MaterialsPresentationEntity.Material -> newItem is MaterialsPresentationEntity.Material
                        && oldItem.material.id == newItem.material.id
                        && oldItem.material.categoryId == newItem.material.categoryId
                        && oldItem.material.name == newItem.material.name
                        && oldItem.isSelected == newItem.isSelected
            }


        /**
         * Builds the partial-update holder from field differences. Example: a category whose name
         * is unchanged, whose isSelected goes from false to true and whose isExpanded is unchanged
         * yields [IS_SELECTED]. Its bind then redraws colours, arrow and background but not the
         * title text. If no branch adds a code, the empty holder makes the bind redraw the whole
         * row.
         */
        override fun getChangePayload(oldItem: MaterialsPresentationEntity, newItem: MaterialsPresentationEntity): Any {
            val payloadsHolder = PayloadsHolder()
            when (oldItem) {
                is MaterialsPresentationEntity.CategoriesHeader -> if (newItem is MaterialsPresentationEntity.CategoriesHeader) {
                    // areItemsTheSame already requires equal header types, so this check only adds
                    // TITLE when the two headers were not matched as the same row.
                    if (oldItem.type != newItem.type) {
                        payloadsHolder.add(PayloadType.TITLE)
                    }
                }
                is MaterialsPresentationEntity.Category -> if (newItem is MaterialsPresentationEntity.Category) {
                    if (oldItem.category.name != newItem.category.name) {
                        payloadsHolder.add(PayloadType.TITLE)
                    }
                    if (oldItem.isSelected != newItem.isSelected) {
                        payloadsHolder.add(PayloadType.IS_SELECTED)
                    }
                    if (oldItem.isExpanded != newItem.isExpanded) {
                        payloadsHolder.add(PayloadType.IS_EXPANDED)
                    }
                }
                is MaterialsPresentationEntity.Material -> if (newItem is MaterialsPresentationEntity.Material) {
                    if (oldItem.material.name != newItem.material.name) {
                        payloadsHolder.add(PayloadType.TITLE)
                    }
                    if (oldItem.isSelected != newItem.isSelected) {
                        payloadsHolder.add(PayloadType.IS_SELECTED)
                    }
                }
            }

            return payloadsHolder
        }
    }
}
