/*
 * Lays out the shift-type chips in a row and stretches them to fill the RecyclerView width in
 * proportion to their natural widths. Each bound holder measures itself after pre-draw and reports
 * that width through onDefaultSize, while onAttachedToRecyclerView records the list width.
 * tryToUpdateSizes waits for both, computes the scaled widths once, and pushes them with a
 * PAYLOAD_SIZES partial bind that only sets the layout width. Text, color and background come from
 * the shift-type number and whether it equals selectedItem.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.utils.afterPreDraw

class ShiftTypesAdapter(
    val context: Context,
    val onItemSelected: (position: Int) -> Unit
) : RecyclerView.Adapter<ShiftTypesAdapter.ViewHolder>() {

    companion object {
        const val PAYLOAD_SIZES = 0
    }

    var items: List<Int>? = null
    /**
     * Null until the RecyclerView has been measured after attach; no resizing happens before that.
     */
    private var recyclerViewWidth: Int? = null
    /**
     * Natural widths keyed by adapter position. A new measurement of the same position overwrites
     * its entry.
     */
    private val defaultItemsWidth: MutableMap<Int, Int> = mutableMapOf()
    private val resizedItemsWidth: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Set only in tryToUpdateSizes and never cleared, so the proportional widths are computed once
     * for this adapter.
     */
    @Volatile
    private var sizesIsUpdated  = false

    // Shift types: 1 = vacation, 2 = sick leave, 3 = shift
    var selectedItem = 3

    private fun tryToUpdateSizes() {
        if (recyclerViewWidth != null) {
            // Proceeds only when the number of measured positions equals itemCount.
            if (!sizesIsUpdated && defaultItemsWidth.keys.size == itemCount) {
                sizesIsUpdated = true
                recyclerViewWidth?.let { recyclerViewWidth ->
                    val defaultWidth = defaultItemsWidth.values.sum()

                    for (key in defaultItemsWidth.keys) {
                        defaultItemsWidth[key]?.let {
                            // Takes the item's integer percent share of the total, scales it to
                            // the list width, then subtracts the _4sdp dimension. For example,
                            // widths 100, 200 and 300 in a 900 px list give 200*100/600 = 33 for
                            // the middle item, so 900*33/100 = 297 px before the subtraction.
                            val newWidth =
                                ((recyclerViewWidth * (it * 100 / defaultWidth)) / 100f).toInt()
                            val elementWidth =
                                newWidth - context.resources.getDimensionPixelSize(R.dimen._4sdp)
                            resizedItemsWidth[key] = elementWidth
                        }
                    }
                    // Partial rebind with PAYLOAD_SIZES, so holders only receive their new widths
                    // and are not redrawn in full.
                    notifyItemRangeChanged(0, itemCount, PAYLOAD_SIZES)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_scheduling_shift_edit_type_item, parent, false),
            onItemSelected
        )
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.afterPreDraw { measuredWidth, _ ->
            recyclerViewWidth = measuredWidth
            tryToUpdateSizes()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items?.getOrNull(position)?.let { item ->
            holder.onBind(item, selectedItem == item)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only a first payload equal to PAYLOAD_SIZES applies a width, and only if one was
        // computed for this position. Any other payload falls back to the full bind.
        if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_SIZES) {
            resizedItemsWidth[position]?.let { width ->
                holder.itemView.layoutParams = holder.itemView.layoutParams.also {
                    it.width = width
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun onDefaultSize(position: Int, size: Int) {
        defaultItemsWidth[position] = size
        tryToUpdateSizes()
    }

    inner class ViewHolder(
        view: View,
        var onItemSelected: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val tittleTextView: TextView = itemView.findViewById(R.id.title_text_view)

        init {
            itemView.setOnClickListener {
                // Calls the adapter's callback with the holder's position at click time.
                this@ShiftTypesAdapter.onItemSelected.invoke(adapterPosition)
            }
        }

        fun onBind(shiftType: Int, selected: Boolean) {
            // Reports the natural width after layout until sizes are updated, skipping it when it
            // already equals the resized width.
            itemView.afterPreDraw { measuredWidth, _ ->
                if (!sizesIsUpdated &&
                    resizedItemsWidth[adapterPosition] != measuredWidth) {
                    onDefaultSize(adapterPosition, measuredWidth)
                }
            }

            itemView.context?.let { context ->
                tittleTextView.text = when (shiftType) {
                    1 -> context.resources.getString(R.string.VACATION)
                    2 -> context.resources.getString(R.string.SICK_LEAVE)
                    3 -> context.resources.getString(R.string.SHIFT)
                    else -> null
                }
                tittleTextView.setTextColor(ContextCompat.getColor(
                    context,
                    when (shiftType) {
                        1 -> if (selected) R.color.tm_white else R.color.tm_yellow_50
                        2 -> if (selected) R.color.tm_white else R.color.tm_red_50
                        3 -> if (selected) R.color.tm_white else R.color.tm_green_50
                        else -> R.color.tm_white
                    }
                ))
            }

            itemView.setBackgroundResource(
                when (shiftType) {
                    1 -> if (selected) R.drawable.shape_oval_yellow_50 else R.drawable.shape_oval_yellow_10
                    2 -> if (selected) R.drawable.shape_oval_red_50 else R.drawable.shape_oval_red_10
                    3 -> if (selected) R.drawable.shape_oval_green_50 else R.drawable.shape_oval_green_10
                    else -> if (selected) R.drawable.shape_oval_green_50 else R.drawable.shape_oval_green_10
                }
            )
        }
    }
}
