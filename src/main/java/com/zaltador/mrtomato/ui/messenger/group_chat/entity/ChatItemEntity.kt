/*
 * Defines what a chat list can hold: date headers, messages marked incoming, outgoing or system
 * with thread start and end flags, and an empty placeholder.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.entity

import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity

sealed class ChatItemEntity {
    data class DateHeader(val timestamp: Long) : ChatItemEntity()
    data class Message(
        val message: MessengerMessageViewEntity,
        val messageType: MessageType,
        val isStartOfThread: Boolean = true,
        val isEndOfThread: Boolean = true
    ) : ChatItemEntity() {

        enum class MessageType {
            INCOMING,
            OUTGOING,
            SYSTEM
        }
    }
    class Empty : ChatItemEntity()
}
