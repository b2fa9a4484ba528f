/*
 * Shows a list of selectable attribute rows, each with a checkbox and a title, and passes the
 * tapped entity to onItemClick. CALLBACK matches rows by id and builds a PayloadsHolder of
 * PayloadType bits that names which fields changed. onBind then refreshes only the parts whose bit
 * the holder reports as needing an update: the title text, or the checked state with its title
 * colour.
 */
package com.zaltador.mrtomato.ui.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellItemAttributeSelectionBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.common.entity.AttributeSelectionViewEntity
import com.zaltador.mrtomato.utils.getStringOrNull

class AttributeSelectionAdapter(
    private val onItemClick: (AttributeSelectionViewEntity) -> Unit
) : BaseListAdapter<AttributeSelectionViewEntity, AttributeSelectionAdapter.ViewHolder>(
    CALLBACK()
) {

    /**
     * Each flag uses its own bit, so both can be recorded in one payload without clashing.
     */
    object PayloadType {
        const val TYPE = 0b01
        const val IS_SELECTED = 0b10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellItemAttributeSelectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClick
        )
    }

    override fun onBindViewHolderWithPayloads(holder: ViewHolder, position: Int, payloads: PayloadsHolder) {
        // A null item leaves the holder as it is.
        val item = getItem(position) ?: return
        holder.onBind(item, payloads)
    }

    class ViewHolder(
        private val binding: CellItemAttributeSelectionBinding,
        private val onItemClick: (AttributeSelectionViewEntity) -> Unit
    ) : BaseListAdapter.ViewHolder<AttributeSelectionViewEntity>(binding.root) {
        override fun onBind(item: AttributeSelectionViewEntity, payloads: PayloadsHolder) {
            // The listener is set again on every bind, so a tap reports the entity most recently
            // bound here.
            itemView.setOnClickListener { onItemClick(item) }

            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                binding.titleTextView.text = getStringOrNull(item.textStringResource)
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                binding.checkBox.isChecked = item.isSelected
                // A selected row gets a green title and an unselected one a gray title.
                val colorRes = if (item.isSelected) R.color.tm_green_50 else R.color.tm_gray_100
                binding.titleTextView.setTextColor(getColor(colorRes))
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<AttributeSelectionViewEntity>() {

        override fun areItemsTheSame(oldItem: AttributeSelectionViewEntity, newItem: AttributeSelectionViewEntity): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AttributeSelectionViewEntity, newItem: AttributeSelectionViewEntity): Boolean {
            // Only the selection state counts as a content change, so DiffUtil asks
            // getChangePayload only when isSelected differs.
            return oldItem.isSelected == newItem.isSelected
        }

        override fun getChangePayload(oldItem: AttributeSelectionViewEntity, newItem: AttributeSelectionViewEntity): Any {
            return PayloadsHolder().apply {
                if (oldItem.textStringResource != newItem.textStringResource) add(PayloadType.TYPE)
                if (oldItem.isSelected != newItem.isSelected) add(PayloadType.IS_SELECTED)
            }
        }
    }
}
