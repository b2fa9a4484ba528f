/*
 * Shows a day's shifts as list rows, each with a colored type marker, a type label and a from–to
 * time range. ListAdapter uses the CALLBACK diff rules to decide which rows to rebind when a new
 * list arrives. Each view holder gets the click and long-click callbacks at creation, wires them
 * on every bind, and passes them the row's current adapter position, not a shift object. Times are
 * built by adding the shift's offsets to the start of its start date and formatting them in UTC
 * with the app locale.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.view.multiple.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.scheduling.ShiftItem
import com.zaltador.mrtomato.databinding.CellSchedulingShiftViewItemBinding
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import com.zaltador.mrtomato.utils.DateUtils

import java.util.Locale

class ViewShiftItemsAdapter(
    val onClick: (position: Int) -> Unit,
    val onLongClick: ((position: Int) -> Unit)? = null,
    ) : ListAdapter<ShiftItem, ViewShiftItemsAdapter.ViewShiftItemsViewHolder>(CALLBACK) {

    companion object {
        val CALLBACK: DiffUtil.ItemCallback<ShiftItem> = object : DiffUtil.ItemCallback<ShiftItem>() {
            override fun areItemsTheSame(oldItem: ShiftItem, newItem: ShiftItem): Boolean {
                // Rows are matched by shift id, so a shift whose times change is updated in place
                // and not removed and inserted again.
                return oldItem.id == newItem.id
            }

            // Only the date, the two time offsets and the shift type count as content. Equal values
            // here keep the bound row as it is.
            override fun areContentsTheSame(oldItem: ShiftItem, newItem: ShiftItem): Boolean {
                return oldItem.shiftType == newItem.shiftType &&
                        oldItem.startDate == newItem.startDate &&
                        oldItem.startTimeMs == newItem.startTimeMs &&
                        oldItem.endTimeMs == newItem.endTimeMs
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewShiftItemsViewHolder {
        return ViewShiftItemsViewHolder(
            binding = CellSchedulingShiftViewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick = onClick,
            onLongClick = onLongClick,
        )
    }

    override fun onBindViewHolder(holder: ViewShiftItemsViewHolder, position: Int) {
        // Binding reads the item through getItem at the given position and hands it to the holder.
        getItem(position)?.let(holder::onBind)
    }


    class ViewShiftItemsViewHolder(
        val binding: CellSchedulingShiftViewItemBinding,
        val onClick: (position: Int) -> Unit,
        val onLongClick: ((position: Int) -> Unit)? = null,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ShiftItem) {
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // position stays right after items move.
            itemView.setOnClickListener { onClick(adapterPosition) }
            itemView.setOnLongClickListener {
                onLongClick?.invoke(adapterPosition)
                // The long press is always consumed, even when no long-click callback was given,
                // so it never falls through to the normal click.
                true
            }
            setShiftType(item.shiftType)
            setTimePeriod(item)
        }

        private fun setTimePeriod(item: ShiftItem) {
            // The locale is read from the app session on every bind, so rows bound after a
            // language change use the new locale.
            val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
            val startDay = DateUtils.getStartOfDayMillis(item.startDate)
            // Offsets are added to the start of the start date; a 9:00 start stored as 32,400,000
            // ms gives midnight plus nine hours, which then formats in UTC as the start time.
            val startTimeMs = getUtcCalendar(startDay + item.startTimeMs).timeInMillis
            val endTimeMs = getUtcCalendar(startDay + item.endTimeMs).timeInMillis
            val startTime = getUtcTimeFormatted(locale, startTimeMs)
            val endTime = getUtcTimeFormatted(locale, endTimeMs)
            binding.timeGapTextView.text = itemView.resources.getString(
                R.string.FORMAT_PERIOD_FROM_TO,
                startTime,
                endTime
            )
        }

        // Shift types: 1 = vacation, 2 = sick leave, 3 = shift
        private fun setShiftType(shiftType: Int) {
            // Any type other than 1, 2 or 3 gets the gray marker.
            binding.shiftTypeIndicatorView.setBackgroundResource(
                when(shiftType) {
                    2 -> R.drawable.shape_circle_red_50
                    3 -> R.drawable.shape_circle_green_50
                    1 -> R.drawable.shape_circle_yellow_50
                    else -> R.drawable.shape_circle_gray_50
                }
            )
            // An unknown type leaves the label empty, because it is set to null.
            binding.shiftTypeTextView.text = when(shiftType) {
                2 -> itemView.resources.getString(R.string.SICK_LEAVE)
                3 -> itemView.resources.getString(R.string.SHIFT)
                1 -> itemView.resources.getString(R.string.VACATION)
                else -> null
            }
        }
    }
}
