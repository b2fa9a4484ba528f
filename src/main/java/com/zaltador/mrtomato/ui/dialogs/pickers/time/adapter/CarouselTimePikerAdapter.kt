/*
 * Feeds one time picker wheel with string rows through a ListAdapter, reusing the single picker's
 * view holder. setCenterItemPosition stores the centre position, and every bind reads it, so it
 * must be set before rows are rebound. A PayloadType payload rebinds a row with that type; without
 * one, binding uses ALL.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.time.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.dialogs.pickers.single.adapter.CarouselPickerRecyclerViewAdapter

/**
 * One column (hours, minutes or seconds) of the time picker carousel. The centre item is drawn
 * as selected; a PayloadType payload restyles the rows without rebinding their text.
 */
class CarouselTimePikerAdapter :
    ListAdapter<String, CarouselPickerRecyclerViewAdapter.ViewHolder>(CALLBACK) {

    /**
     * RecyclerView is not notified of changes here; rows show a new value only when rebound.
     */
    private var centerItemPosition: Int = 0

    fun setCenterItemPosition(position: Int) {
        centerItemPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselPickerRecyclerViewAdapter.ViewHolder {
        return CarouselPickerRecyclerViewAdapter.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_vertical_carousel_picker_item, parent, false),
            null
        )
    }

    override fun onBindViewHolder(holder: CarouselPickerRecyclerViewAdapter.ViewHolder, position: Int) {
        holder.bind(getItem(position), centerItemPosition, CarouselPickerRecyclerViewAdapter.PayloadType.ALL)
    }

    override fun onBindViewHolder(
        holder: CarouselPickerRecyclerViewAdapter.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read; if it is not a PayloadType, the default path calls the
        // two-argument overload for a full bind.
        val payloadType = payloads.firstOrNull() as? CarouselPickerRecyclerViewAdapter.PayloadType
        if (payloadType != null) {
            holder.bind(getItem(position), centerItemPosition, payloadType)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        val CALLBACK: DiffUtil.ItemCallback<String>
            get() = object : DiffUtil.ItemCallback<String>() {
                // Strings are their own identity, so two equal labels count as the same item.
                override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

                override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            }
    }
}
