/*
 * Pairs a chat id with its first message id as read-only vals under JSON keys "chatId" and
 * "firstMessageId".
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChatFirstMessagesOutputEntry (
        @SerializedName("chatId")
        val chatId: String,
        @SerializedName("firstMessageId")
        val firstMessageId: String
)
