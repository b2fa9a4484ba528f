package com.zaltador.mrtomato.ui.media.picker.ui.widget

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.CursorAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album

/**
 * Album chooser: the selected text view shows the current album's name and opens a popup list of
 * the albums from the adapter's cursor.
 */
class AlbumsSpinner(context: Context) {

    private var mAdapter: CursorAdapter? = null
    private var mSelected: TextView? = null
    private val mListPopupWindow = ListPopupWindow(context, null, android.R.attr.listPopupWindowStyle)

    var onItemSelectedListener: AdapterView.OnItemSelectedListener? = null

    init {
        mListPopupWindow.isModal = true
        val density = context.resources.displayMetrics.density
        mListPopupWindow.setContentWidth((POPUP_WIDTH * density).toInt())
        mListPopupWindow.horizontalOffset = (POPUP_OFFSET * density).toInt()
        mListPopupWindow.setOnItemClickListener { parent, view, position, id ->
            onItemSelected(parent.context, position)
            onItemSelectedListener?.onItemSelected(parent, view, position, id)
        }
    }

    fun setSelection(context: Context, position: Int) {
        mListPopupWindow.setSelection(position)
        onItemSelected(context, position)
    }

    /**
     * Closes the popup and shows the chosen album's name; a position the cursor cannot reach
     * leaves the name as it is.
     */
    private fun onItemSelected(context: Context, position: Int) {
        mListPopupWindow.dismiss()
        val cursor = mAdapter?.cursor ?: return
        if (!cursor.moveToPosition(position)) {
            return
        }
        val album = Album.valueOf(cursor)
        mSelected?.apply {
            text = album.getDisplayName(context)
            visibility = View.VISIBLE
        }
    }

    fun setAdapter(adapter: CursorAdapter) {
        mListPopupWindow.setAdapter(adapter)
        mAdapter = adapter
    }

    fun setSelectedTextView(textView: TextView) {
        mSelected = textView
        textView.visibility = View.GONE
        textView.setOnClickListener { v ->
            val count = mAdapter?.count ?: 0
            val itemHeight = v.resources.getDimensionPixelSize(R.dimen._64sdp)
            mListPopupWindow.height = itemHeight * minOf(count, MAX_SHOWN_COUNT)
            mListPopupWindow.show()
        }
        textView.setOnTouchListener(mListPopupWindow.createDragToOpenListener(textView))
    }

    fun setPopupAnchorView(view: View) {
        mListPopupWindow.anchorView = view
    }

    companion object {
        private const val MAX_SHOWN_COUNT = 6
        private const val POPUP_WIDTH = 216 // dp
        private const val POPUP_OFFSET = 16 // dp
    }
}
