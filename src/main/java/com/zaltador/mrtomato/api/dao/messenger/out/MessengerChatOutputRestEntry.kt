/*
 * Has the same mutable chat id, last message id and JSON keys as MessengerChatOutputEntry, field
 * for field.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChatOutputRestEntry (
        @SerializedName("chatId")
        var chatId: String,
        @SerializedName("lastMessageId")
        var lastMessageId: String
)
