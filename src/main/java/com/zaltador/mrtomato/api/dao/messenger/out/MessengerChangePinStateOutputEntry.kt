/*
 * Holds a chat id and its pinned flag, bound by Gson to JSON keys "chatId" and "isPinned".
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChangePinStateOutputEntry (
        @SerializedName("chatId")
        var chatId: String,
        @SerializedName("isPinned")
        var isPinned: Boolean
)
