/*
 * Shows a list of strings as carousel rows and highlights the row whose position equals
 * centerItemPosition with a darker text color and visible dividers. Each holder receives the
 * listener when it is created and reports its position when tapped. Binding takes a PayloadType:
 * ALL sets the text and the highlight, while ITEM_POSITION_CHANGED only recolors the row and
 * toggles its dividers. Because items and centerItemPosition are plain vars, setting them does not
 * refresh anything here, so callers must notify the adapter, passing ITEM_POSITION_CHANGED when
 * only the center moved.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.single.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R

/**
 * Адаптер для элементов карусели
 */
class CarouselPickerRecyclerViewAdapter(
    var onItemSelectedListener: OnItemSelectedListener?
) : RecyclerView.Adapter<CarouselPickerRecyclerViewAdapter.ViewHolder>() {

    /**
     * Элементы карусели
     */
    var items: List<String>? = null

    /**
     * Позиция центрального элемента
     */
    var centerItemPosition: Int = 0

    /**
     * The listener is copied into the holder here, so replacing onItemSelectedListener later only
     * reaches holders created afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_vertical_carousel_picker_item, parent, false),
            onItemSelectedListener
        )
    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int =
        items?.count() ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        onBindViewHolder(holder, position, PayloadType.ALL)

    /**
     * getOrNull skips positions outside the list. For example, position 5 with three items binds
     * nothing and leaves the holder's old content.
     */
    private fun onBindViewHolder(holder: ViewHolder, position: Int, payloadType: PayloadType) {
        items?.getOrNull(position)?.let { item ->
            holder.bind(item, centerItemPosition, payloadType)
        }
    }

    /**
     * Only the first payload is checked. An empty or foreign payload goes to the default
     * RecyclerView path, which ends in the two-argument bind and so in ALL.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && payloads.first() is PayloadType) {
            onBindViewHolder(holder, position, payloads.first() as PayloadType)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    enum class PayloadType {

        /**
         * Применить всё
         */
        ALL,

        /**
         * Обновить только позицию у центрального элемента
         */
        ITEM_POSITION_CHANGED
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    class ViewHolder(view: View, val onItemSelectedListener: OnItemSelectedListener?) : RecyclerView.ViewHolder(view) {

        val titleTextView: TextView = view.findViewById(R.id.title_text_view)
        val topDividerView: View = view.findViewById(R.id.divider_top_view)
        val bottomDividerView: View = view.findViewById(R.id.divider_bottom_view)

        init {
            itemView.setOnClickListener {
                // Reports the holder's current adapter position at click time, not the position it
                // was bound at.
                onItemSelectedListener?.onItemSelected(adapterPosition)
            }
        }

        fun bind(value: String, centerItemPosition: Int, payloadType: PayloadType) {
            if (payloadType == PayloadType.ALL) {
                titleTextView.text = value
            }

            // With centerItemPosition 3, only the holder at adapter position 3 is highlighted and
            // every other row gets tm_gray_50 and hidden dividers.
            val isCenter = adapterPosition == centerItemPosition

            itemView.context?.run {
                val res = if (isCenter) R.color.tm_gray_100 else R.color.tm_gray_50

                titleTextView.setTextColor(ContextCompat.getColor(this, res))

                // INVISIBLE keeps the divider's layout space, so a row keeps the same height
                // whether it is the center or not.
                topDividerView.visibility = when {
                    isCenter -> View.VISIBLE
                    else -> View.INVISIBLE
                }

                bottomDividerView.visibility = when {
                    isCenter -> View.VISIBLE
                    else -> View.INVISIBLE
                }
            }
        }
    }
}
