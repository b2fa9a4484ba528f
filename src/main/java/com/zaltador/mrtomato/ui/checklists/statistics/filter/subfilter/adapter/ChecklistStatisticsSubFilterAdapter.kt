/*
 * Displays statistics sub-filter entries as checkbox rows and reports taps by adapter position.
 * Lists given to the BaseListAdapter base are diffed by CALLBACK, which matches entries by id and
 * flags the changed fields in a PayloadsHolder. The view holder then redraws only the parts those
 * flags cover. Title text belongs to TYPE, while the background, text color and checkbox image are
 * redrawn together when AVAILABLE or IS_ACTIVE is flagged.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.subfilter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellStatisticChecklistSubFilterItemBinding
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class ChecklistStatisticsSubFilterAdapter :
    BaseListAdapter<BaseFilterItem.Entry, ChecklistStatisticsSubFilterAdapter.ViewHolder>(CALLBACK()) {

    /**
     * Callback for returning click stats subfilter item
     */
    var onClick: ((position: Int) -> Unit)? = null

    /**
     * getChangePayload adds these flags to a PayloadsHolder, and ViewHolder.onBind tests them to
     * choose which parts of a row to redraw.
     */
    object PayloadType {
        const val TYPE = 0
        const val AVAILABLE = 2
        const val IS_ACTIVE = 3
    }

    /**
     * Create ViewHolder (inner class)
     * @param parent ViewGroup
     * @param viewType Int
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellStatisticChecklistSubFilterItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Bind view holder
     * @param holder ChecklistStatisticsSubFilterAdapter.ViewHolder
     * @param position Int
     * @param payloads PayloadsHolder (list values)
     */
    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // When there is no item at the position, the holder is left as it was.
        getItem(position)?.let { holder.onBind(it, payloads) }
    }

    inner class ViewHolder(private val binding: CellStatisticChecklistSubFilterItemBinding) :
        BaseListAdapter.ViewHolder<BaseFilterItem.Entry>(binding.root) {

        init {
            // The listener is set once per holder, and the position is read at click time, so a
            // recycled or moved row reports the position it has when tapped.
            binding.root.setOnClickListener {
                onClick?.invoke(adapterPosition)
            }
        }

        override fun onBind(item: BaseFilterItem.Entry, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                // An entry with id -1 is the select-all row, so it shows the localized label
                // instead of its own title.
                binding.titleTextView.text = if (item.id == -1) {
                    itemView.context.getString(R.string.SELECT_ALL)
                } else {
                    item.title
                }
            }

            // Both flags redraw the same views because the look depends on both fields; for
            // example, an unavailable active entry gets gray text and the disabled checked box.
            if (payloads.isNeedToUpdate(PayloadType.IS_ACTIVE)
                || payloads.isNeedToUpdate(PayloadType.AVAILABLE)
            ) {
                itemView.context?.let { context ->
                    if (item.isAvailable) {
                        itemView.setBackgroundResource(R.color.tm_white)
                        binding.titleTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (item.isActive) R.color.tm_green_50 else R.color.tm_gray_100
                            )
                        )
                        binding.checkBtnImageView.setImageResource(
                            if (item.isActive) R.drawable.ic_checkbox_checked_enabled else R.drawable.ic_checkbox_unchecked
                        )
                    } else {
                        // Unavailable rows are grayed whatever isActive is, and only the checkbox
                        // image still shows whether the entry is active.
                        itemView.setBackgroundResource(R.color.tm_gray_10)
                        binding.titleTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.tm_gray_40
                            )
                        )
                        binding.checkBtnImageView.setImageResource(
                            if (item.isActive) R.drawable.ic_checkbox_checked_disabled else R.drawable.ic_checkbox_unchecked
                        )
                    }
                }
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<BaseFilterItem.Entry>() {
        override fun areItemsTheSame(
            oldItem: BaseFilterItem.Entry,
            newItem: BaseFilterItem.Entry
        ): Boolean {
            // Identity is the id alone, so an entry whose title or flags change is updated in
            // place rather than removed and re-added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: BaseFilterItem.Entry,
            newItem: BaseFilterItem.Entry
        ): Boolean {
            // Returning false here is what leads DiffUtil to ask getChangePayload about this pair.
            return oldItem.id == newItem.id
                    && oldItem.isAvailable == newItem.isAvailable
                    && oldItem.isActive == newItem.isActive
        }

        override fun getChangePayload(
            oldItem: BaseFilterItem.Entry,
            newItem: BaseFilterItem.Entry
        ): PayloadsHolder {
            // Only differing fields are flagged, so toggling isActive alone gives just IS_ACTIVE
            // and the title text is not touched.
            return PayloadsHolder().apply {
                if (oldItem.title != newItem.title) {
                    add(PayloadType.TYPE)
                }
                if (oldItem.isAvailable != newItem.isAvailable) {
                    add(PayloadType.AVAILABLE)
                }
                if (oldItem.isActive != newItem.isActive) {
                    add(PayloadType.IS_ACTIVE)
                }
            }
        }
    }
}
