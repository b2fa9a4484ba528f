/*
 * Menu item linked to a daily special as Gson maps it; images stays null when the JSON lacks that
 * key.
 */
package com.zaltador.mrtomato.api.dao.daily_specials

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

data class DailySpecialMenuItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("images")
    var images: List<MediaFileObject>? = null
)
