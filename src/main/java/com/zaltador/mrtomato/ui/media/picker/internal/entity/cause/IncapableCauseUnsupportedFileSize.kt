/*
 * Cause code 3, carrying a size filter's limit and whether the item is video.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity.cause

import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

class IncapableCauseUnsupportedFileSize(
    item: Item,
    val maxSize: Long,
    private val video: Boolean
) : IncapableCause(CAUSE_TYPE_UNSUPPORTED_FILE_SIZE, item) {

    val isVideo: Boolean
        get() = video

    fun getSizeInMb(): Long {
        // Integer division truncates, e.g. 1,572,864 bytes gives 1.
        return maxSize / 1024L / 1024L
    }
}
