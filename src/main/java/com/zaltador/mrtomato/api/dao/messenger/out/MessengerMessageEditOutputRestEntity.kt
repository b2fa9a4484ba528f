/*
 * Gson-mapped message id and body, under the same JSON keys as MessengerMessageEditOutputEntity.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerMessageEditOutputRestEntity(
    @SerializedName("messageId")
    var messageId: String,

    @SerializedName("messageBody")
    var messageBody: String
)
