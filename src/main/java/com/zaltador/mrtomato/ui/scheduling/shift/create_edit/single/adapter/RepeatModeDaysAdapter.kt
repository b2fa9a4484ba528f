/*
 * Shows selectable weekdays as tappable chips for a repeat mode. ListAdapter diffs each submitted
 * SelectableDay list with CALLBACK. Each ViewHolder draws a day as a short localized label in
 * selected or unselected colors. A tap reports the item position through onItemSelected, so the
 * owner can toggle the day and submit a new list.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.entity.SelectableDay
import com.zaltador.mrtomato.utils.getDayOfWeekAbbreviation

import java.util.Locale

class RepeatModeDaysAdapter(
    val onItemSelected: (position: Int) -> Unit
) : ListAdapter<SelectableDay, RepeatModeDaysAdapter.ViewHolder>(CALLBACK) {

    companion object {
        /**
         * The getter builds a new callback object on every read. Items match by weekday, and only
         * a change in isSelected counts as a content change.
         */
        val CALLBACK: DiffUtil.ItemCallback<SelectableDay>
            get() = object : DiffUtil.ItemCallback<SelectableDay>() {
            override fun areItemsTheSame(oldItem: SelectableDay, newItem: SelectableDay): Boolean {
                return oldItem.dayOfWeek == newItem.dayOfWeek
            }

            override fun areContentsTheSame(
                oldItem: SelectableDay,
                newItem: SelectableDay
            ): Boolean {
                return oldItem.isSelected == newItem.isSelected
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_scheduling_shift_edit_day_item, parent, false), onItemSelected)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let {
            holder.onBind(it)
        }
    }

    class ViewHolder(
        view: View,
        val onItemSelected: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = itemView.findViewById(R.id.title_text_view)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, not captured at bind time.
                onItemSelected.invoke(adapterPosition)
            }
        }

        fun onBind(selectableDay: SelectableDay) {
            val appLocale =
                TomatoApp.getInstance().session.localeService.appLocale
            var title = getDayOfWeekAbbreviation(selectableDay.dayOfWeek, Locale(appLocale))
            // Labels are cut to two characters, so a three-letter abbreviation such as Tue shows
            // as Tu, while shorter ones stay whole.
            titleTextView.text =
                if (title.length > 2) title.substring(0, 2) else title
            // Selected days get white text on a green circle; the others get gray text on a light
            // gray circle.
            itemView.context?.let {
                titleTextView.setTextColor(ContextCompat.getColor(
                    it,
                    if (selectableDay.isSelected) R.color.tm_white else R.color.tm_gray_100
                ))
            }
            itemView.setBackgroundResource(
                if (selectableDay.isSelected) R.drawable.shape_circle_green_50
                else R.drawable.shape_circle_gray_10
            )
        }
    }
}
