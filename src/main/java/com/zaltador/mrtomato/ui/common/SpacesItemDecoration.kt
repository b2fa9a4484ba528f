package com.zaltador.mrtomato.ui.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels between neighbouring items of a linear list (none before the first one);
 * other layouts get half of it around every item.
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager && layoutManager !is GridLayoutManager) {
            if (parent.getChildAdapterPosition(view) > 0) {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                    outRect.left = space
                } else {
                    outRect.top = space
                }
            }
        } else {
            outRect.set(space / 2, space / 2, space / 2, space / 2)
        }
    }
}
