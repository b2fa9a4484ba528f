/*
 * Pairs a chat id with its last message id, bound by Gson to keys "chatId" and "lastMessageId".
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChatOutputEntry (
        @SerializedName("chatId")
        var chatId: String,
        @SerializedName("lastMessageId")
        var lastMessageId: String
)
