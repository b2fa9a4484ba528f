/*
 * Gson model of a wine category with its display data, its wine items, the restaurants it belongs
 * to, and the role permissions and access level attached to it. Every constructor parameter has a
 * default, so Kotlin also generates a no-argument constructor, and fields missing from the JSON
 * keep these defaults: shown, index 0, an empty item list and restaurant-level access.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions

data class WineCategoryFull(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("mediaFile")
    var mediaFile: MediaFileObject? = null,
    @SerializedName("isShown")
    var isShown: Boolean = true,
    @SerializedName("index")
    var index: Int = 0,
    @SerializedName("wineItems")
    var wineItems: MutableList<WineMenuItemSimple> = mutableListOf(),
    @SerializedName("restaurants")
    var restaurants: List<RestaurantSimple>? = null,
    @SerializedName("permissions")
    var permissions: RolesPermissions? = null,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
)
