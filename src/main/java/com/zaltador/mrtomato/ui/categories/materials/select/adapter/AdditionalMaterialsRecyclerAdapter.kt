/*
 * Feeds a RecyclerView with a flat list of empty-state, category-type header, category and
 * material rows, and reports taps on material rows through onMaterialClick. Each row's view type
 * is its layout resource id, so getItemViewType and onCreateViewHolder share one set of constants,
 * and the layout to inflate is taken straight from the view type. When a new list is submitted,
 * the CALLBACK diff matches rows by class and id, then getChangePayload packs the changed fields
 * into a PayloadsHolder. Full and partial binds both go through onBindViewHolderWithPayloads, and
 * each holder sets only the fields its PayloadsHolder asks for.
 */
package com.zaltador.mrtomato.ui.categories.materials.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellAdditionalMaterialCategoryItemBinding
import com.zaltador.mrtomato.databinding.CellAdditionalMaterialCategoryTypeItemBinding
import com.zaltador.mrtomato.databinding.CellAdditionalMaterialItemBinding
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryItemViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import java.util.Locale

/**
 * Backed by ListAdapter, so the list is replaced through submitList, diffed with CALLBACK, and
 * rows are read with getItem by adapter position.
 */
class AdditionalMaterialsRecyclerAdapter :
    ListAdapter<AdditionalMaterialsPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Each constant is a layout resource id that doubles as the view type. A new row kind needs a
     * constant here plus branches in getItemViewType, onCreateViewHolder,
     * onBindViewHolderWithPayloads and CALLBACK.
     */
    companion object {
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_MATERIAL_CATEGORY_TYPE =
            R.layout.cell_additional_material_category_type_item
        const val VIEW_TYPE_MATERIAL_CATEGORY =
            R.layout.cell_additional_material_category_item
        const val VIEW_TYPE_MATERIAL = R.layout.cell_additional_material_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
    }

    /**
     * Kinds of change reported through PayloadsHolder
     */
    object PayloadType {
        /**
         * Flags checked by each holder's onBind through isNeedToUpdate; TITLE covers the header
         * text, the category name and the material name.
         */
        const val TITLE = 0
        const val IS_SELECTED = 1
        const val QUERY = 2
    }

    /**
     * Receives the material of a tapped material row; while it is null, taps do nothing.
     */
    var onMaterialClick: ((MaterialCategoryItemViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            // A null item or an unmatched subtype falls back to the unknown layout, whose holder
            // is never bound.
            item == null -> VIEW_TYPE_UNKNOWN
            item is AdditionalMaterialsPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            item is AdditionalMaterialsPresentationEntity.CategoryType -> VIEW_TYPE_MATERIAL_CATEGORY_TYPE
            item is AdditionalMaterialsPresentationEntity.Category -> VIEW_TYPE_MATERIAL_CATEGORY
            item is AdditionalMaterialsPresentationEntity.Material -> VIEW_TYPE_MATERIAL
            else -> VIEW_TYPE_UNKNOWN
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is itself the layout id, so it is inflated as is; attachToRoot stays false
        // because RecyclerView adds the view itself.
        val layout = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_MATERIAL_CATEGORY_TYPE -> CategoryTypeViewHolder(
                CellAdditionalMaterialCategoryTypeItemBinding.bind(
                    layout
                )
            )
            VIEW_TYPE_MATERIAL_CATEGORY ->
                CategoryViewHolder(CellAdditionalMaterialCategoryItemBinding.bind(layout))
            VIEW_TYPE_MATERIAL -> MaterialViewHolder(CellAdditionalMaterialItemBinding.bind(layout))
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(layout))
            else -> UnknownItemViewHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind takes the same path as a partial one, passing a fresh PayloadsHolder as the
        // default.
        onBindViewHolderWithPayloads(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. Anything else, including several
        // payloads, goes to the base class, which falls back to the full bind above.
        if (payloads.size != 1 || payloads[0] !is BaseListAdapter.PayloadsHolder)
            super.onBindViewHolder(holder, position, payloads)
        else
            onBindViewHolderWithPayloads(
                holder,
                position,
                payloads[0] as BaseListAdapter.PayloadsHolder
            )
    }

    fun onBindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: BaseListAdapter.PayloadsHolder = BaseListAdapter.PayloadsHolder()
    ) {
        // Holder and item are matched by safe casts. On a mismatch or a null item the bind is
        // skipped and the view keeps its earlier content. UnknownItemViewHolder has no branch
        // here.
        val item = getItem(position)
        if (item != null) {
            when (holder) {
                is EmptyItemViewHolder -> (item as? AdditionalMaterialsPresentationEntity.EmptyItem)?.let {
                    holder.onBind(
                        it,
                        payloads
                    )
                }
                is CategoryTypeViewHolder -> (item as? AdditionalMaterialsPresentationEntity.CategoryType)?.let {
                    holder.onBind(
                        it,
                        payloads
                    )
                }
                is CategoryViewHolder -> (item as? AdditionalMaterialsPresentationEntity.Category)?.let {
                    holder.onBind(
                        it,
                        payloads
                    )
                }
                is MaterialViewHolder -> (item as? AdditionalMaterialsPresentationEntity.Material)?.let {
                    holder.onBind(
                        it,
                        payloads
                    )
                }
            }
        }
    }

    /**
     * Nested rather than inner because it reads nothing from the adapter.
     */
    class EmptyItemViewHolder(
        private val binding: CellListEmptyFullScreenViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: AdditionalMaterialsPresentationEntity.EmptyItem,
            payloads: BaseListAdapter.PayloadsHolder
        ) {
            // The image is set on every bind, whatever the payload; only the text depends on
            // QUERY.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            if (payloads.isNeedToUpdate(PayloadType.QUERY))
                // A null or empty query shows NO_MATERIALS; any other query shows
                // NO_SEARCHING_RESULTS.
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.query.isNullOrEmpty())
                        R.string.NO_MATERIALS
                    else R.string.NO_SEARCHING_RESULTS
                )
        }

    }

    inner class CategoryTypeViewHolder(
        private val binding: CellAdditionalMaterialCategoryTypeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: AdditionalMaterialsPresentationEntity.CategoryType,
            payloads: BaseListAdapter.PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE))
                // The numeric type picks a string resource, upper-cased in the default locale, so
                // type 4 shows DAILY_SPECIALS in capitals; a type outside 1 to 6 sets the text to
                // null and leaves the header blank.
                binding.titleTextView.text = when (item.type) {
                    1 -> itemView.context.getString(R.string.MENU).uppercase(Locale.getDefault())
                    2 -> itemView.context.getString(R.string.ETIQUETTE).uppercase(Locale.getDefault())
                    3 -> itemView.context.getString(R.string.QUESTION).uppercase(Locale.getDefault())
                    4 -> itemView.context.getString(R.string.DAILY_SPECIALS).uppercase(Locale.getDefault())
                    5 -> itemView.context.getString(R.string.CHECKLISTS).uppercase(Locale.getDefault())
                    6 -> itemView.context.getString(R.string.DRINKS).uppercase(Locale.getDefault())
                    else -> null
                }
        }

    }

    inner class CategoryViewHolder(
        private val binding: CellAdditionalMaterialCategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: AdditionalMaterialsPresentationEntity.Category,
            payloads: BaseListAdapter.PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE))
                binding.titleTextView.text = item.name
        }

    }

    /**
     * Inner so that its click listener can call the adapter's getItem and onMaterialClick.
     */
    inner class MaterialViewHolder(
        private val binding: CellAdditionalMaterialItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder and looks the item up at click time, so a
            // recycled holder reports the row now at its position rather than the one it was first
            // bound with.
            itemView.setOnClickListener {
                // NO_POSITION is returned while the row is being removed or before layout has
                // placed it; such taps are dropped.
                val item = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }
                if (item is AdditionalMaterialsPresentationEntity.Material)
                    onMaterialClick?.invoke(item.material)
            }
        }

        fun onBind(
            item: AdditionalMaterialsPresentationEntity.Material,
            payloads: BaseListAdapter.PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE))
                binding.titleTextView.text = item.material.name
            // Selection drives both the title colour and the radio button, so both are updated
            // under the one flag.
            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                binding.titleTextView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (item.isSelected) R.color.tm_green_50 else R.color.tm_gray_100
                    )
                )
                binding.radioButton.isChecked = item.isSelected
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Created once per adapter by the constructor call above; ListAdapter runs it off the main
     * thread when computing the diff.
     */
    class CALLBACK : DiffUtil.ItemCallback<AdditionalMaterialsPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: AdditionalMaterialsPresentationEntity,
            newItem: AdditionalMaterialsPresentationEntity
        ): Boolean {
            // Rows of different subtypes are never the same row. Within a subtype, empty rows
            // always match each other, headers match by type, categories by id, and materials only
            // when both id and categoryId agree, so one material under two categories counts as
            // two distinct rows.
            return if (oldItem::class != newItem::class)
                false
            else when (oldItem) {
                is AdditionalMaterialsPresentationEntity.EmptyItem -> true
                is AdditionalMaterialsPresentationEntity.CategoryType -> {
                    val type = (newItem as? AdditionalMaterialsPresentationEntity.CategoryType)?.type
                    type == oldItem.type
                }
                is AdditionalMaterialsPresentationEntity.Category -> {
                    val id = (newItem as? AdditionalMaterialsPresentationEntity.Category)?.id
                    id == oldItem.id
                }
                is AdditionalMaterialsPresentationEntity.Material -> {
                    if (newItem !is AdditionalMaterialsPresentationEntity.Material) false
                    else oldItem.material.id == newItem.material.id &&
                            oldItem.material.categoryId == newItem.material.categoryId
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: AdditionalMaterialsPresentationEntity,
            newItem: AdditionalMaterialsPresentationEntity
        ): Boolean {

            // Called only for rows already matched by areItemsTheSame; returning false makes
            // DiffUtil ask getChangePayload for a partial update.
            return if (oldItem::class != newItem::class)
                false
            else when (oldItem) {
                is AdditionalMaterialsPresentationEntity.EmptyItem -> newItem is AdditionalMaterialsPresentationEntity.EmptyItem && oldItem.query == newItem.query
                is AdditionalMaterialsPresentationEntity.CategoryType -> newItem is AdditionalMaterialsPresentationEntity.CategoryType && oldItem.type == newItem.type
                is AdditionalMaterialsPresentationEntity.Category -> newItem is AdditionalMaterialsPresentationEntity.Category
                        && oldItem.id == newItem.id
                        && oldItem.name == newItem.name
                is AdditionalMaterialsPresentationEntity.Material -> {
                    newItem is AdditionalMaterialsPresentationEntity.Material &&
                            oldItem.material.id == newItem.material.id &&
                            oldItem.material.categoryId == newItem.material.categoryId &&
                            oldItem.material.name == newItem.material.name &&
                            oldItem.isSelected == newItem.isSelected &&
                            oldItem.query == newItem.query
                }
            }
        }


        override fun getChangePayload(
            oldItem: AdditionalMaterialsPresentationEntity,
            newItem: AdditionalMaterialsPresentationEntity
        ): Any? {
            // Only fields that differ are flagged. Example: a material going from unselected to
            // selected with unchanged name and query yields just IS_SELECTED, so
            // MaterialViewHolder recolours the title and checks the radio button without resetting
            // the text.
            val payloads = BaseListAdapter.PayloadsHolder()

            when (oldItem) {
                is AdditionalMaterialsPresentationEntity.EmptyItem -> {
                    if (newItem is AdditionalMaterialsPresentationEntity.EmptyItem &&
                        oldItem.query != newItem.query
                    )
                        payloads.add(PayloadType.QUERY)
                }
                is AdditionalMaterialsPresentationEntity.CategoryType -> {
                    if (newItem is AdditionalMaterialsPresentationEntity.CategoryType &&
                        oldItem.type != newItem.type
                    )
                        payloads.add(PayloadType.TITLE)
                }
                is AdditionalMaterialsPresentationEntity.Category -> {
                    if (newItem is AdditionalMaterialsPresentationEntity.Category &&
                        oldItem.name != newItem.name
                    )
                        payloads.add(PayloadType.TITLE)
                }
                is AdditionalMaterialsPresentationEntity.Material -> {
                    if (newItem is AdditionalMaterialsPresentationEntity.Material) {
                        if (oldItem.material.name != newItem.material.name)
                            payloads.add(PayloadType.TITLE)
                        if (oldItem.isSelected != newItem.isSelected)
                            payloads.add(PayloadType.IS_SELECTED)
                        if (oldItem.query != newItem.query)
                            payloads.add(PayloadType.QUERY)
                    }
                }
            }

            // The holder is returned even when no flag was added.
            return payloads
        }
    }

}
