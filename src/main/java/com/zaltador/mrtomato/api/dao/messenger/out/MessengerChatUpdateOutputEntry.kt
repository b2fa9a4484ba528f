/*
 * Wraps chats under the JSON key "chats"; the list is empty when the constructor gets no argument.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChatUpdateOutputEntry (
        @SerializedName("chats")
        var chats: List<Chat> = listOf(),
){
    /**
     * Each nested entry pairs a chat id with its last message id.
     */
    data class Chat(
            @SerializedName("chatId")
            var chatId: String,
            @SerializedName("lastMessageId")
            var lastMessageId: String
    )
}
