/*
 * Gson payload for an outgoing messenger message whose JSON keys equal the property names; chatId
 * and senderId must be supplied, chatName and messageBody default to empty strings, and identifier
 * and files default to null.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.messenger.MessengerMessageFileRest

data class MessengerMessageOutputRestEntity(
    @SerializedName("chatId") var chatId: String,
    @SerializedName("chatName") var chatName: String? = "",
    @SerializedName("messageBody") var messageBody: String = "",
    @SerializedName("senderId") var senderId: Int,
    @SerializedName("identifier") var identifier: String? = null,
    @SerializedName("files") var files : List<MessengerMessageFileRest>? = null
)
