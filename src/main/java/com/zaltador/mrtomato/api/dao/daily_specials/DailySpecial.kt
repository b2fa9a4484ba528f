package com.zaltador.mrtomato.api.dao.daily_specials

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

/**
 * Every list stays null when its key is absent from the JSON.
 */
data class DailySpecial(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("createDateTime")
    var createDateTime: String? = null,
    @SerializedName("deleteDateTime")
    var deleteDateTime: String? = null,
    @SerializedName("createUserRole")
    var createUserRole: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject>? = null,
    @SerializedName("dailySpecialRestaurants")
    var dailySpecialRestaurants: List<DailySpecialRestaurant>? = null,
    @SerializedName("dailySpecialMenuItems")
    var dailySpecialMenuItems: List<DailySpecialMenuItem>? = null,
    @SerializedName("dailySpecialWineItems")
    var dailySpecialWineItems: List<DailySpecialWineItem>? = null,
    @SerializedName("dailySpecialViews")
    var dailySpecialViews: List<DailySpecialViewItem>? = null,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = 0
)
