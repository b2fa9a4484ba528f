/*
 * Tracks a message being composed or edited in a group: its new body, the prior body in
 * oldMessageBody, an optional attachment, and a status of NONE, NEW or EDITING that lint checks
 * through a source-retained IntDef.
 */
package com.zaltador.mrtomato.common.dao.messenger

import android.net.Uri
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

data class MessengerMessageEditState(
    var messageId: String,
    val groupId: String,
    var identifier: String,
    var messageBody: String = "",
    var oldMessageBody: String? = null,
    var attachment: Attachment? = null,
    @Status.IntMessengerEditingMessageStatus var status: Int = Status.NONE,
) {
    object Status {
        const val NONE = 0
        const val NEW  = 1
        const val EDITING = 2

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(NONE, NEW, EDITING)
        annotation class IntMessengerEditingMessageStatus
    }

    data class Attachment
    (
        val id: String,
        val name: String? = null,
        val fileName: String? = null,
        val mimeType: String? = null,
        val uri: Uri? = null
    ) {
        // True only when uri is set and its string form is non-empty; a null uri yields false.
        val isLocal get() = (uri?.toString() ?: "").isNotEmpty()
    }
}
