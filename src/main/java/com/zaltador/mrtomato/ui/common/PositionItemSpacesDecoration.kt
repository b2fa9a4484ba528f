package com.zaltador.mrtomato.ui.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Every item gets [space] at its sides and bottom; only the first one also gets it on top, so all
 * gaps are equal.
 */
class PositionItemSpacesDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(space, if (position == 0) space else 0, space, space)
    }
}
