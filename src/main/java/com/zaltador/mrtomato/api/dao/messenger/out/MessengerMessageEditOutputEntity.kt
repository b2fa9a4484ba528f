/*
 * Gson-mapped pair of a message id and its edited body text.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerMessageEditOutputEntity(
    @SerializedName("messageId")
    var messageId: String,

    @SerializedName("messageBody")
    var messageBody: String
)
