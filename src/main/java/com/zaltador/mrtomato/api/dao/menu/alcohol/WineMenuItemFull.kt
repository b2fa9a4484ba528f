/*
 * Holds the full record of a wine menu item as Gson maps it to and from JSON, with each property
 * bound to its key by @SerializedName. Sugar, colour, carbonation and access level are stored as
 * Int codes whose defaults come from constant holders, so any Int can appear there. The lists
 * default to empty and the origin fields to null.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.MenuItemIngredient
import com.zaltador.mrtomato.api.dao.menu.MenuItemPair
import com.zaltador.mrtomato.api.dao.menu.MenuItemSize
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountryRegion
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType
import com.zaltador.mrtomato.api.dao.permissions.Permissions

/**
 * Only category lacks a default, so every constructor call must pass it. Two JSON keys differ from
 * their property names: category reads "wineCategory" and carbonationType reads "carbonatedType".
 * A rename must keep those annotation strings, or the JSON will no longer match.
 */
data class WineMenuItemFull(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("wineCategory")
    var category: WineCategorySimple,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("alcoholLevel")
    var alcoholLevel: Double = 0.0,

    @SerializedName("productionYear")
    var productionYear: Int? = null,

    @SerializedName("sugarType")
    var sugarType: Int = WineSugarType.DRY,

    @SerializedName("colorType")
    var colorType: Int = WineColorType.RED,

    @SerializedName("carbonatedType")
    var carbonationType: Int = WineCarbonationType.STILL,

    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject> = emptyList(),

    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,

    @SerializedName("ingredients")
    var ingredients: List<MenuItemIngredient> = emptyList(),

    @SerializedName("menuItemsPairs")
    var menuItemsPairs: List<MenuItemPair> = emptyList(),

    @SerializedName("restaurants")
    var restaurants: List<RestaurantSimple> = emptyList(),

    @SerializedName("sizes")
    var sizes: List<MenuItemSize> = emptyList(),

    @SerializedName("country")
    var country: AlcoholCountry? = null,

    @SerializedName("region")
    var region: AlcoholCountryRegion? = null
)
