/*
 * Holds one chat message: its chat, sender, text, files, flags for read, edited and deleted, and a
 * timestamp. It also carries a type code that separates user messages from events such as member
 * changes or renames, and a delivery state of DEFAULT, SENDING or FAILED whose IntDef lets lint
 * check assignments only at compile time.
 */
package com.zaltador.mrtomato.common.dao.messenger

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

data class MessengerMessage(
    var id: String = "",
    var identifier: String? = null,

    var type: Int = Type.UserMessage,

    var chatId: String,
    var text: String? = null,
    var isRead: Boolean = false,
    var timestamp: Long = 0L,
    var sender: MessengerChatMember,
    var isEdited: Boolean = false,
    var isDeleted: Boolean = false,
    var files: List<MessengerMessageFile>? = null,
    @State.IntMessengerMessageState
    val state: Int = State.DEFAULT
) {
    object State {
        const val DEFAULT = 0
        const val SENDING = 1
        const val FAILED = 2

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(DEFAULT, SENDING, FAILED)
        annotation class IntMessengerMessageState
    }

    /**
     * Type has no IntDef, so the type property accepts any Int.
     */
    class Type {
        companion object {
            const val UserMessage = 0

            const val ChatMemberAdded = 1
            const val ChatMemberDeleted = 2
            const val ChatMemberLeaved = 3
            const val ChatChangedName = 4
            const val MessageDeleted = 5
        }
    }
}
