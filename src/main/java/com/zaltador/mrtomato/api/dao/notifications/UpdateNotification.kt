/*
 * Gson payload that sends a user's device token with an isActive flag; deviceType defaults to 1
 * when not given.
 */
package com.zaltador.mrtomato.api.dao.notifications

import com.google.gson.annotations.SerializedName

class UpdateNotification (
    @SerializedName("userId") var userId : Int,
    @SerializedName("token") var token : String,
    @SerializedName("isActive") var isActive : Boolean,
    @SerializedName("deviceType") var deviceType : Int = 1
)
