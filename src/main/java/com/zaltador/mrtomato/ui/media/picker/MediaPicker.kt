/*
 * Reads the picked media uris stored under the result-selection key, or null.
 */
package com.zaltador.mrtomato.ui.media.picker

import android.content.Intent
import android.net.Uri

object MediaPicker {
    fun obtainResult(data: Intent?): List<Uri>? {
        return data?.getParcelableArrayListExtra(MediaPickerCommon.KEY_ARGS_RESULT_SELECTION)
    }
}
