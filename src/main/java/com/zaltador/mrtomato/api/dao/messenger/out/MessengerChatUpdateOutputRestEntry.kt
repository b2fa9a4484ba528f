/*
 * Gson-mapped payload listing chats, each paired with the id of its latest message.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChatUpdateOutputRestEntry(
    @SerializedName("chats")
    var chats: List<Chat> = emptyList()
) {
    data class Chat(
        @SerializedName("chatId")
        var chatId: String,

        @SerializedName("lastMessageId")
        var lastMessageId: String
    )
}
