/*
 * Base for the reasons an item can't be picked. Each subclass fixes one integer cause code, and
 * callers read that code and the rejected item back through getCause and getItem.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity.cause

import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

abstract class IncapableCause(@field:CauseType private val causeType: Int, private val item: Item) {

    /**
     * Source retention means the marker is gone at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CauseType

    fun getCause(): Int = causeType
    fun getItem(): Item = item

    companion object {
        const val CAUSE_TYPE_CANNOT_SELECT_MORE = 1
        const val CAUSE_TYPE_REACHED_MAX_SELECTABLE = 0
        const val CAUSE_TYPE_UNSUPPORTED_FILE = 2
        const val CAUSE_TYPE_UNSUPPORTED_FILE_SIZE = 3
        const val CAUSE_TYPE_DUPLICATE_FILE = 4
        const val TOAST = 0
        const val DIALOG = 1
        const val NONE = 2
    }
}
