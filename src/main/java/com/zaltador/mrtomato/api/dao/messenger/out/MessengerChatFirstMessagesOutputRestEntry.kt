/*
 * Has the same read-only chat id, first message id and JSON keys as
 * MessengerChatFirstMessagesOutputEntry, field for field.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChatFirstMessagesOutputRestEntry (
        @SerializedName("chatId")
        val chatId: String,
        @SerializedName("firstMessageId")
        val firstMessageId: String
)
