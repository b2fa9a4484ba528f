/*
 * Gson-mapped message record: chat id, numeric message and sender ids, body text and optional
 * attached files.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.messenger.MessengerMessageFileRest

data class MessengerMessageOutputEntity(
    @SerializedName("chatId")
    var chatId: String,

    @SerializedName("chatName")
    var chatName: String? = "",

    @SerializedName("messageId")
    var messageId: Int = 0,

    @SerializedName("messageBody")
    var messageBody: String = "",

    @SerializedName("senderId")
    var senderId: Int,

    @SerializedName("identifier")
    var identifier: String? = null,

    @SerializedName("files")
    var files: List<MessengerMessageFileRest>? = null
)
