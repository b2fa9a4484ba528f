/*
 * Models one file attached to a messenger message: naming, MIME type, size, location, transfer
 * state and a download id, together with the state codes it may take.
 */
package com.zaltador.mrtomato.common.dao.messenger

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class MessengerMessageFile(

        var id: String,

        val messageId: String = "",
        val chatId: String = "",

        var name: String? = null,
        var fileName: String? = null,
        var mimeType: String? = null,
        val length: Long,
        var uri: String? = null,
        val state: Int = State.DEFAULT,
        val downloadingId: Long = 0

) {
    object State {

        const val DEFAULT = 1
        const val UPLOADING = 2
        const val DOWNLOADING = 3
        const val FAILED = 4

        /**
         * Source-only retention means lint checks annotated ints against these four codes, and
         * nothing of the annotation survives compilation.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [DEFAULT,
                         UPLOADING,
                         DOWNLOADING,
                         FAILED])
        annotation class IntMessengerMessageFileState

    }
}
