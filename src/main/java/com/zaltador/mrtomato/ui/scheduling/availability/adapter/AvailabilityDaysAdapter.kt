/*
 * Shows the days of a week as list cells and reports clicks through onItemClick. Each cell has a
 * day name and either a NOT_AVAILABLE label or a pluralised count of its periods. The DiffUtil
 * callback matches cells by dayOfWeek and compares them only by period count. It marks day-name
 * and day-status changes as separate payload types, and the view holder redraws only the parts
 * whose type the PayloadsHolder asks for.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.CellAvailabilityDayBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.getDayOfWeekName

import java.util.Locale

class AvailabilityDaysAdapter(
    val onItemClick: (AvailabilityItemViewEntity) -> Unit
) : BaseListAdapter<AvailabilityItemViewEntity, AvailabilityDaysAdapter.AvailabilityDaysViewHolder>(CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailabilityDaysViewHolder {
        return AvailabilityDaysViewHolder(
            CellAvailabilityDayBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClick
        )
    }

    override fun onBindViewHolderWithPayloads(
        holder: AvailabilityDaysViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // If getItem returns null, nothing is bound for that position.
        getItem(position)?.apply {
            holder.onBind(this, payloads)
        }
    }

    class AvailabilityDaysViewHolder(
        val binding: CellAvailabilityDayBinding,
        val onItemClick: (AvailabilityItemViewEntity) -> Unit
    ) : ViewHolder<AvailabilityItemViewEntity>(binding.root) {

        override fun onBind(item: AvailabilityItemViewEntity, payloads: PayloadsHolder) {
            // The listener is reset on every bind, even a partial one. A click therefore passes
            // the item from the latest bind, including period edits that kept the same count.
            itemView.setOnClickListener { onItemClick(item) }

            // Each part is redrawn only when the PayloadsHolder reports its type as needing an
            // update.
            if (payloads.isNeedToUpdate(PayloadType.DAY_NAME)) {
                setDayName(item.dayOfWeek)
            }
            if (payloads.isNeedToUpdate(PayloadType.DAY_STATUS)) {
                setDayStatus(item.availabilityPeriods)
            }
        }

        private fun setDayName(dayOfWeek: Int) {
            // The locale is read from the app session on each call, so a rebind picks up the
            // current app locale.
            val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
            binding.dayTextView.text = getDayOfWeekName(locale, dayOfWeek)
        }

        private fun setDayStatus(periods: List<AvailabilityPeriodViewEntity>) {
            // An empty list shows NOT_AVAILABLE in gray. Any other size shows the plural string in
            // black. For example, two periods pass 2 both as the quantity and as the format
            // argument.
            if (periods.isEmpty()) {
                binding.periodsCountTextView.text = itemView.resources.getString(R.string.NOT_AVAILABLE)
                binding.periodsCountTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.tm_gray_30))
            } else {
                binding.periodsCountTextView.text = itemView.resources.getQuantityString(
                    R.plurals.PLURAL_PERIODS,
                    periods.size,
                    periods.size
                )
                binding.periodsCountTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.tmBlack))
            }
        }
    }

    object PayloadType {
        const val DAY_NAME = 1
        const val DAY_STATUS = 2
    }

    companion object {
        /**
         * Declared as a getter, so each access builds a new callback object.
         */
        val CALLBACK: DiffUtil.ItemCallback<AvailabilityItemViewEntity>
            get() = object : DiffUtil.ItemCallback<AvailabilityItemViewEntity>() {
                override fun areItemsTheSame(oldItem: AvailabilityItemViewEntity, newItem: AvailabilityItemViewEntity): Boolean {
                    return oldItem.dayOfWeek == newItem.dayOfWeek
                }

                override fun areContentsTheSame(oldItem: AvailabilityItemViewEntity, newItem: AvailabilityItemViewEntity): Boolean {
                    // Contents count as the same whenever the period counts match, even if the
                    // periods themselves differ, and then no rebind is requested.
                    return oldItem.availabilityPeriods.size == newItem.availabilityPeriods.size
                }

                override fun getChangePayload(
                    oldItem: AvailabilityItemViewEntity,
                    newItem: AvailabilityItemViewEntity
                ): PayloadsHolder {
                    return PayloadsHolder().apply {
                        // DAY_STATUS is added when the period count differs. DAY_NAME is added
                        // only when dayOfWeek differs, which areItemsTheSame already rules out for
                        // the items it matched.
                        if (oldItem.dayOfWeek != newItem.dayOfWeek) this.add(PayloadType.DAY_NAME)
                        if (oldItem.availabilityPeriods.size != newItem.availabilityPeriods.size) this.add(PayloadType.DAY_STATUS)
                    }
                }
            }
    }

}
