/*
 * Adapts a flat list of section headers and material rows into RecyclerView cells, choosing the
 * cell layout from each item's sealed subclass. Lists go through ListAdapter, which diffs them
 * with CALLBACK. When a row keeps its identity but its content changes, CALLBACK returns a
 * PayloadsHolder listing the changed field codes, and the three-argument onBindViewHolder uses it
 * for a partial rebind. Full binds go through the same bindHolder with a default PayloadsHolder.
 * Clicks on material rows look up the current item and pass its wrapped entity to onItemClick.
 */
package com.zaltador.mrtomato.ui.categories.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellAdditionalMaterialCategoryTypeItemPreviewBinding
import com.zaltador.mrtomato.databinding.CellAdditionalMaterialItemPreviewBinding
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder

import java.util.Locale

class AdditionalMaterialsAdapter :
    ListAdapter<AdditionalMaterialsPresentationViewEntity, RecyclerView.ViewHolder>(
        CALLBACK()
    ) {

    companion object {
        /**
         * Layout resource IDs serve as the view types, so onCreateViewHolder can inflate the
         * viewType directly.
         */
        @JvmField
        val VIEW_TYPE_MATERIAL = R.layout.cell_additional_material_item_preview

        @JvmField
        val VIEW_TYPE_MATERIAL_CATEGORY_TYPE =
            R.layout.cell_additional_material_category_type_item_preview

        /**
         * Fallback layout for any item that matches neither presentation subclass.
         */
        @JvmField
        val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Set by the owner of the adapter. It receives the AdditionalMaterialViewEntity inside a
     * clicked Material row; while it is null, clicks do nothing.
     */
    var onItemClick: ((AdditionalMaterialViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when {
            item == null -> {
                VIEW_TYPE_UNKNOWN
            }
            item is AdditionalMaterialsPresentationViewEntity.CategoryType -> {
                VIEW_TYPE_MATERIAL_CATEGORY_TYPE
            }
            item is AdditionalMaterialsPresentationViewEntity.Material -> {
                VIEW_TYPE_MATERIAL
            }
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun submitList(list: MutableList<AdditionalMaterialsPresentationViewEntity>?) {
        // Copying makes every call submit a new list instance. Without it, resubmitting the same
        // MutableList after changing it would be skipped by ListAdapter as an identical list, and
        // later edits would reach the list being diffed.
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_MATERIAL_CATEGORY_TYPE -> {
                val binding = CellAdditionalMaterialCategoryTypeItemPreviewBinding.bind(view)
                CategoryTypeViewHolder(binding)
            }

            VIEW_TYPE_MATERIAL -> {
                val binding = CellAdditionalMaterialItemPreviewBinding.bind(view)
                MaterialViewHolder(binding)
            }

            else -> {
                // A holder with no binding, so unknown rows stay blank.
                UnknownItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind: bindHolder falls back to its default PayloadsHolder.
        bindHolder(holder = holder, position = position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder drives a partial bind. Several payloads, any other
        // payload, or none, fall through to super, which calls the two-argument overload for a
        // full bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {

            return bindHolder(
                holder = holder,
                position = position,
                payloads = (payloads[0] as PayloadsHolder)
            )

        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Binds only when the holder type and the item subclass agree. A mismatch, or a null item,
     * leaves the holder untouched.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        getItem(position)?.let { item ->
            when (holder) {
                is CategoryTypeViewHolder -> {
                    (item as? AdditionalMaterialsPresentationViewEntity.CategoryType)?.let { item ->
                        (holder as? CategoryTypeViewHolder)?.onBind(
                            item,
                            payloads
                        )
                    }
                }
                is MaterialViewHolder -> {
                    (item as? AdditionalMaterialsPresentationViewEntity.Material)?.let { item ->
                        (holder as? MaterialViewHolder)?.onBind(
                            item,
                            payloads
                        )
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * Codes that getChangePayload collects and that the view holders test with isNeedToUpdate.
     */
    object PayloadType {
        const val NAME = 1
    }

    class CALLBACK : DiffUtil.ItemCallback<AdditionalMaterialsPresentationViewEntity>() {
        override fun areItemsTheSame(
            oldItem: AdditionalMaterialsPresentationViewEntity,
            newItem: AdditionalMaterialsPresentationViewEntity
        ): Boolean {
            // Items must be the same subclass. Any two CategoryType items count as the same item
            // whatever their codes, so changing a header from 1 to 3 is handled as a content
            // change with a NAME payload, not as a remove and insert.
            return oldItem::class == newItem::class &&
                    when (oldItem) {
                        is AdditionalMaterialsPresentationViewEntity.CategoryType -> {
                            true
                        }

                        is AdditionalMaterialsPresentationViewEntity.Material -> {

                            // The classes are already known to match, so this cast succeeds
                            // whenever this branch runs.
                            val newTempItem =
                                (newItem as? AdditionalMaterialsPresentationViewEntity.Material)
                                    ?: return false

                            (oldItem.item.type == newTempItem.item.type) &&
                                    (oldItem.item.categoryId == newTempItem.item.categoryId &&
                                            oldItem.item.id == newTempItem.item.id)
                        }
                    }
        }

        override fun areContentsTheSame(
            oldItem: AdditionalMaterialsPresentationViewEntity,
            newItem: AdditionalMaterialsPresentationViewEntity
        ): Boolean {
            // CategoryType rows compare on their code. Material rows also compare name and image
            // besides the identity fields.
            return oldItem::class == newItem::class &&
                    when (oldItem) {
                        is AdditionalMaterialsPresentationViewEntity.CategoryType -> {
                            (newItem as? AdditionalMaterialsPresentationViewEntity.CategoryType)?.let {
                                (oldItem.type == it.type)
                            } ?: false
                        }

                        is AdditionalMaterialsPresentationViewEntity.Material -> {

                            val newTempItem =
                                (newItem as? AdditionalMaterialsPresentationViewEntity.Material)
                                    ?: return false

                            (oldItem.item.type == newTempItem.item.type) &&
                                    (oldItem.item.categoryId == newTempItem.item.categoryId) &&
                                    (oldItem.item.id == newTempItem.item.id) &&
                                    (oldItem.item.name == newTempItem.item.name) &&
                                    (oldItem.item.image == newTempItem.item.image)
                        }
                    }
        }

        /**
         * ListAdapter calls this for pairs that are the same item but differ in content. For
         * example, a Material renamed from "A" to "B" yields [NAME]. A change to image alone
         * yields an empty list.
         */
        override fun getChangePayload(
            oldItem: AdditionalMaterialsPresentationViewEntity,
            newItem: AdditionalMaterialsPresentationViewEntity
        ): Any? {

            val changesList = mutableListOf<Int>()

            when (oldItem) {
                is AdditionalMaterialsPresentationViewEntity.CategoryType -> {
                    (newItem as? AdditionalMaterialsPresentationViewEntity.CategoryType)?.let {
                        if (oldItem.type != it.type) changesList.add(
                            PayloadType.NAME
                        )
                    }
                }

                is AdditionalMaterialsPresentationViewEntity.Material -> {

                    (newItem as? AdditionalMaterialsPresentationViewEntity.Material)?.let {
                        if (oldItem.item.name != it.item.name) changesList.add(PayloadType.NAME)
                    }
                }
            }

            // Always returns a holder, even when it is empty, so onBindViewHolder receives exactly
            // one PayloadsHolder and takes the partial path.
            return PayloadsHolder(changesList)
        }
    }

    /**
     * Section header row: its title is derived from the CategoryType code.
     */
    inner class CategoryTypeViewHolder(private val binding: CellAdditionalMaterialCategoryTypeItemPreviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: AdditionalMaterialsPresentationViewEntity.CategoryType, payloads: PayloadsHolder) {
            // When NAME is not flagged, the title already on screen is kept.
            if (payloads.isNeedToUpdate(PayloadType.NAME))
                // Category type codes map to their section titles
                binding.titleTextView.text = when (item.type) {
                    // Titles are uppercased with the device's default locale. A code outside 1 to
                    // 6 sets the text to null, which clears the title.
                    1 -> itemView.context.getString(
                        R.string.MENU
                    ).uppercase(Locale.getDefault())
                    2 -> itemView.context.getString(
                        R.string.ETIQUETTE
                    ).uppercase(Locale.getDefault())
                    3 -> itemView.context.getString(
                        R.string.QUESTION
                    ).uppercase(Locale.getDefault())
                    4 -> itemView.context.getString(
                        R.string.DAILY_SPECIALS
                    ).uppercase(Locale.getDefault())
                    5 -> itemView.context.getString(
                        R.string.CHECKLISTS
                    ).uppercase(Locale.getDefault())
                    6 -> itemView.context.getString(
                        R.string.DRINKS
                    ).uppercase(Locale.getDefault())
                    else -> null
                }
        }

    }

    /**
     * Material row: shows the material's name and reports clicks.
     */
    inner class MaterialViewHolder(private val binding: CellAdditionalMaterialItemPreviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time because the holder may have been rebound
                // since it was created. It is NO_POSITION while the row is being removed or before
                // layout.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The lookup uses the current list, so the callback gets the item now shown at
                // that position.
                getItem(position)?.let {
                    (it as? AdditionalMaterialsPresentationViewEntity.Material)?.item?.let {
                        onItemClick?.invoke(it)
                    }
                }
            }
        }

        fun onUnBind() {

        }

        fun onBind(item: AdditionalMaterialsPresentationViewEntity.Material, payloads: PayloadsHolder) {
            // The name is the only field this row binds.
            if (payloads.isNeedToUpdate(PayloadType.NAME))
                binding.titleTextView.text = item.item.name
        }

    }

    /**
     * Plain holder for the fallback layout; nothing is bound to it.
     */
    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
