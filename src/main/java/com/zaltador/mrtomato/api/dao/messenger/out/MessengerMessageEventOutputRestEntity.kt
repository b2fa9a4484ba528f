/*
 * Gson-mapped single message id, same shape as MessengerMessageEventOutputEntity.
 */
package com.zaltador.mrtomato.api.dao.messenger.out

import com.google.gson.annotations.SerializedName

data class MessengerMessageEventOutputRestEntity(
    @SerializedName("messageId")
    var messageId: String
)
