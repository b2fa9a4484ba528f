/*
 * Gson-mapped wrapper around one string message id, under key messageId.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerMessageEventOutputEntity(
    @SerializedName("messageId")
    var messageId: String
)
