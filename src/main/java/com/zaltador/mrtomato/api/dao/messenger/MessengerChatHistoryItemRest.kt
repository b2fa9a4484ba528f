/*
 * Holds one chat's message history in its JSON form and converts it to and from the domain
 * MessengerChatHistoryItem. Conversion keeps chatId as is and maps each message through
 * MessengerMessageRest.Mapper, preserving list order.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatHistoryItem

class MessengerChatHistoryItemRest(
    @SerializedName("chatId") var chatId: String = "",
    @SerializedName("messages") var messages: List<MessengerMessageRest> = emptyList(),
) {
    class Mapper :
        BaseEntityMapper<MessengerChatHistoryItem, MessengerChatHistoryItemRest> {
        /**
         * A new MessengerMessageRest.Mapper is built for each message, and an empty message list
         * gives an empty list.
         */
        override fun toEntity(type: MessengerChatHistoryItemRest): MessengerChatHistoryItem {
            return MessengerChatHistoryItem(
                type.chatId,
                type.messages.map { MessengerMessageRest.Mapper().toEntity(it) }
            )
        }

        override fun fromEntity(type: MessengerChatHistoryItem): MessengerChatHistoryItemRest {
            return MessengerChatHistoryItemRest(
                type.chatId,
                type.messages.map { MessengerMessageRest.Mapper().fromEntity(it) }
            )
        }
    }
}
