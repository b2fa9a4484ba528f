package com.zaltador.mrtomato.api.dao.daily_specials

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.UserItemWithRole

/**
 * One view of a daily special: who opened it and when.
 */
data class DailySpecialViewItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("user")
    var user: UserItemWithRole? = null,
    @SerializedName("createDateTime")
    var createDateTime: String? = null
)
