/*
 * Reads Album entries from an optional cursor, returning null when the cursor is missing or the
 * position cannot be reached.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

import android.database.Cursor

class AlbumsCursorWrapper(
    cursor: Cursor?
) : CursorWrapper<Album>(cursor) {

    override fun getItem(position: Int): Album? {
        val cursor = cursor
        return if (cursor != null && cursor.moveToPosition(position)) {
            Album.valueOf(cursor)
        } else {
            null
        }
    }
}
