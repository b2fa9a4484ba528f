/*
 * Base for position-based typed readers over a nullable cursor; clear skips a null or already
 * closed cursor.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

import android.database.Cursor

abstract class CursorWrapper<T : Any>(
    val cursor: Cursor?
) {
    fun clear() {
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
    }

    abstract fun getItem(position: Int): T?
}
