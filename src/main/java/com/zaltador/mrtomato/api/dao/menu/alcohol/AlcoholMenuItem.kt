/*
 * Describes one alcoholic menu item as Gson reads it from JSON, with each property bound to the
 * key in its SerializedName annotation rather than to its own name. Several properties differ from
 * their keys: category reads wineCategory, carbonationType reads carbonatedType, wineCountry and
 * wineRegion read country and region, and strongAlcoholCountry reads productionCountry, so a
 * property can be renamed only if its annotation stays. Most descriptive traits such as sugarType,
 * colorType, beerStyle, method or aging are stored as nullable Int codes, with null meaning the
 * value was not given. Lists default to empty so code can iterate them without null checks, except
 * materialLinks, which defaults to null.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.AdditionalMaterial
import com.zaltador.mrtomato.api.dao.menu.MenuItemIngredient
import com.zaltador.mrtomato.api.dao.menu.MenuItemPackagingStep
import com.zaltador.mrtomato.api.dao.menu.MenuItemPair
import com.zaltador.mrtomato.api.dao.menu.MenuItemSize
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountryRegion
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItemCookingStep
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemAttribute
import com.zaltador.mrtomato.api.dao.permissions.Permissions

/**
 * Unlike WineMenuItemPair this is a plain class rather than a data class, so it has no generated
 * equals, hashCode or copy, and it is not Parcelable. category is the only constructor parameter
 * without a default, so code that builds an item directly must supply it. type is the only
 * read-only property and falls back to AlcoholType.UNKNOWN when omitted, while systemAccessLevel
 * falls back to the restaurant access level.
 */
class AlcoholMenuItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("type")
    val type: Int = AlcoholType.UNKNOWN,
    @SerializedName("wineCategory")
    var category: WineCategorySimple,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("alcoholLevel")
    var alcoholLevel: Double? = null,
    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject> = listOf(),
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
    @SerializedName("ingredients")
    var ingredients: List<MenuItemIngredient> = listOf(),
    @SerializedName("menuItemsPairs")
    var menuItemsPairs: List<MenuItemPair> = listOf(),
    @SerializedName("restaurants")
    var restaurants: List<RestaurantSimple> = listOf(),
    @SerializedName("sizes")
    var sizes: List<MenuItemSize> = listOf(),
    @SerializedName("productionYear")
    var productionYear: Int? = null,
    @SerializedName("sugarType")
    var sugarType: Int? = null,
    @SerializedName("colorType")
    var colorType: Int? = null,
    @SerializedName("carbonatedType")
    var carbonationType: Int? = null,
    @SerializedName("beerStyle")
    var beerStyle: Int? = null,
    @SerializedName("ibu")
    var ibu: Int? = null,
    @SerializedName("gravity")
    var gravity: Int? = null,
    @SerializedName("cocktailType")
    var cocktailType: Int? = null,
    @SerializedName("cocktailTimeType")
    var cocktailTimeType: Int? = null,
    @SerializedName("materialLinks")
    var materialLinks: List<AdditionalMaterial>? = null,
    @SerializedName("country")
    var wineCountry: AlcoholCountry? = null,
    @SerializedName("region")
    var wineRegion: AlcoholCountryRegion? = null,
    @SerializedName("method")
    var method: Int? = null,
    @SerializedName("aging")
    var aging: Int? = null,
    @SerializedName("productionCountry")
    var strongAlcoholCountry: AlcoholCountry? = null,
    @SerializedName("cookingTime")
    var cookingTime: Int? = null,
    @SerializedName("cookingSteps")
    var cookingSteps: List<DishMenuItemCookingStep> = listOf(),
    @SerializedName("packagingSteps")
    var packagingSteps: List<MenuItemPackagingStep> = listOf(),
    @SerializedName("alcoholicItemAttributes")
    var alcoholicItemAttributes: List<MenuItemAttribute> = listOf()
)
