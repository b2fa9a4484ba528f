/*
 * Sets per-item offsets for a RecyclerView grid. Items on the first line get a full top gap and
 * the rest get half. Items spanning every column get full side gaps and the rest get half. Every
 * item gets half a gap below.
 */
package com.zaltador.mrtomato.ui.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    val spanCount: Int,
    val spacing: Int,
    val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanSize = if (position > 0)
            (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(position - 1) ?: 1
        else
            -1
        val thisSpanSize = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(position) ?: 1
        // Example with spanCount 2: position 1 after a one-span item counts as first line, so top
        // equals spacing, while position 2 gets spacing / 2. Without a GridLayoutManager, every
        // span size is 1.
        val firstLine = position == 0 || (position < spanCount && spanSize < spanCount)
        val isFullColumn = thisSpanSize == spanCount

        val topEdge = if (firstLine) {
            spacing
        } else {
            spacing / 2
        }
        val horizontalEdge = if(isFullColumn) {
            spacing
        } else {
            spacing / 2
        }
        val bottomEdge = spacing / 2

        outRect.set(horizontalEdge, topEdge, horizontalEdge, bottomEdge)
    }
}
