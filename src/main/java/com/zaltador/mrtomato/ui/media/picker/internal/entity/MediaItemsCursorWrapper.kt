/*
 * Turns a nullable media cursor into Item objects by row position, giving null when there is no
 * cursor or the position cannot be reached.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

import android.database.Cursor

class MediaItemsCursorWrapper(cursor: Cursor?) : CursorWrapper<Item>(cursor) {

    override fun getItem(position: Int): Item? {
        cursor?.let {
            if (it.moveToPosition(position)) {
                return Item.valueOf(it)
            }
        }
        return null
    }
}
