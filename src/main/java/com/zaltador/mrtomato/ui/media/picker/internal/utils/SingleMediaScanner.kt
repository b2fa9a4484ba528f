package com.zaltador.mrtomato.ui.media.picker.internal.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Has the media scanner index one file, so it shows up in the media store; the listener hears when
 * the scan is done.
 */
class SingleMediaScanner(
    context: Context,
    private val path: String,
    private val listener: ScanListener?
) : MediaScannerConnection.MediaScannerConnectionClient {

    private val connection = MediaScannerConnection(context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(path, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener?.onScanFinish()
    }

    interface ScanListener {
        fun onScanFinish()
    }
}
