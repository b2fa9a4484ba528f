/*
 * Holds a shared string key whose name refers to a maximum file size in megabytes.
 */
package com.zaltador.mrtomato.ui.media.filePicker

object FilePickerCommon {
    const val KEY_MAX_FILE_SIZE_MB = "KEY_MAX_FILE_SIZE_MB"
}
