/*
 * Has the same mutable chat id, pinned flag and JSON keys as MessengerChangePinStateOutputEntry.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerChangePinStateOutputRestEntry (
        @SerializedName("chatId")
        var chatId: String,
        @SerializedName("isPinned")
        var isPinned: Boolean
)
