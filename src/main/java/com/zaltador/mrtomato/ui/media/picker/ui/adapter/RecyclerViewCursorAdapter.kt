package com.zaltador.mrtomato.ui.media.picker.ui.adapter

import android.database.Cursor
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a media cursor: one item per row, with the row's _id as stable id.
 * Subclasses bind and type each row with the cursor moved to it.
 */
abstract class RecyclerViewCursorAdapter<VH : RecyclerView.ViewHolder>(cursor: Cursor?) :
    RecyclerView.Adapter<VH>() {

    private var mCursor: Cursor? = null
    private var mRowIDColumn = -1

    init {
        setHasStableIds(true)
        swapCursor(cursor)
    }

    protected abstract fun onBindViewHolder(holder: VH, cursor: Cursor?)

    protected abstract fun getItemViewType(position: Int, cursor: Cursor?): Int

    override fun onBindViewHolder(holder: VH, position: Int) {
        val cursor = validCursorAt(position)
        onBindViewHolder(holder, cursor)
    }

    override fun getItemViewType(position: Int): Int {
        val cursor = validCursorAt(position)
        return getItemViewType(position, cursor)
    }

    override fun getItemCount(): Int {
        val cursor = mCursor
        return if (isDataValid(cursor)) cursor!!.count else 0
    }

    override fun getItemId(position: Int): Long {
        val cursor = validCursorAt(position)
        return cursor.getLong(mRowIDColumn)
    }

    /**
     * A null cursor empties the list; the old cursor is not closed here, its loader owns it.
     */
    fun swapCursor(newCursor: Cursor?) {
        if (newCursor === mCursor) {
            return
        }
        if (newCursor != null) {
            mCursor = newCursor
            mRowIDColumn = newCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            notifyDataSetChanged()
        } else {
            notifyItemRangeRemoved(0, itemCount)
            mCursor = null
            mRowIDColumn = -1
        }
    }

    fun getCursor(): Cursor? = mCursor

    private fun validCursorAt(position: Int): Cursor {
        val cursor = mCursor
        check(isDataValid(cursor)) { "Cannot bind view holder when cursor is in invalid state." }
        check(cursor!!.moveToPosition(position)) { "Could not move cursor to position $position" }
        return cursor
    }

    private fun isDataValid(cursor: Cursor?): Boolean = cursor != null && !cursor.isClosed
}
