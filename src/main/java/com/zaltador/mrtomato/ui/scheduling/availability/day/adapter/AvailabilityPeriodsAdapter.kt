/*
 * Shows availability periods through a ListAdapter whose DiffUtil callback matches rows by id and
 * redraws them when the entities differ. Each holder gets the optional callbacks when it is
 * created. It reports the row's adapter position, not the item, so callers look the period up
 * themselves.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.day.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.CellAvailabilityPeriodBinding
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import java.util.Locale

/**
 * Periods of one availability day, each shown as "start - end". Without callbacks the rows are
 * read-only (preview).
 */
class AvailabilityPeriodsAdapter(
    private val onItemClick: ((Int) -> Unit)? = null,
    private val onItemLongClick: ((Int) -> Unit)? = null
) : ListAdapter<AvailabilityPeriodViewEntity, AvailabilityPeriodsAdapter.AvailabilityPeriodViewHolder>(CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailabilityPeriodViewHolder {
        return AvailabilityPeriodViewHolder(
            CellAvailabilityPeriodBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClick,
            onItemLongClick
        )
    }

    override fun onBindViewHolder(holder: AvailabilityPeriodViewHolder, position: Int) {
        getItem(position)?.let { holder.onBind(it) }
    }

    class AvailabilityPeriodViewHolder(
        private val binding: CellAvailabilityPeriodBinding,
        onItemClick: ((Int) -> Unit)?,
        onItemLongClick: ((Int) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Listeners are set only for the callbacks that were given, so a preview row is left
            // without listeners.
            onItemClick?.let { onClick ->
                itemView.setOnClickListener {
                    // The position is read at tap time and skipped while it is NO_POSITION, as it
                    // is for a row being removed.
                    if (adapterPosition != RecyclerView.NO_POSITION) onClick(adapterPosition)
                }
            }
            onItemLongClick?.let { onLongClick ->
                itemView.setOnLongClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) onLongClick(adapterPosition)
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
            }
        }

        fun onBind(item: AvailabilityPeriodViewEntity) {
            // Times follow the app's own locale setting, read on each bind.
            val locale = Locale(TomatoApp.getInstance().session.localeService.getAppLocale())
            val start = getUtcTimeFormatted(locale, item.startTime)
            val end = getUtcTimeFormatted(locale, item.endTime)
            binding.periodTextView.text = "$start - $end"
        }
    }

    companion object {
        /**
         * The getter builds a new callback on each read.
         */
        val CALLBACK: DiffUtil.ItemCallback<AvailabilityPeriodViewEntity>
            get() = object : DiffUtil.ItemCallback<AvailabilityPeriodViewEntity>() {
                // The same id means the same period, so an edited period is updated in place
                // instead of being removed and added.
                override fun areItemsTheSame(oldItem: AvailabilityPeriodViewEntity, newItem: AvailabilityPeriodViewEntity) =
                    oldItem.id == newItem.id

                override fun areContentsTheSame(oldItem: AvailabilityPeriodViewEntity, newItem: AvailabilityPeriodViewEntity) =
                    oldItem == newItem
            }
    }
}
