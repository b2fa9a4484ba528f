/*
 * Holds a wine menu item for the screens, and moves it between Android components through a
 * hand-written Parcel format. It also converts it to and from the API model WineMenuItemFull.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. Lists are
 * written as a count followed by each element. Nullable values are written as a 1/0 presence int,
 * followed by the value only when it is 1. The nested Mapper builds a nested mapper for each
 * related object and list element.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.zaltador.mrtomato.api.dao.menu.alcohol.WineMenuItemFull
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

/**
 * category has no default, so every constructor call must supply one. The positional order of
 * these parameters is what createFromParcel depends on.
 */
data class WineMenuItemFullViewEntity(
        var id: Int = 0,
        var type: Int = 0,
        var name: String? = null,
        var category: WineCategorySimpleViewEntity,
        var description: String? = null,
        var images: List<MediaObject> = emptyList(),
        var alcoholLevel: Double = 0.0,
        var productionYear: Int? = null,
        var sugarType: Int = WineSugarType.DRY,
        var colorType: Int = WineColorType.RED,
        var carbonationType: Int = WineCarbonationType.STILL,
        var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
        var ingredients: List<MenuItemIngredientViewEntity> = emptyList(),
        var menuItemsPairs: List<MenuItemPairViewEntity> = emptyList(),
        var restaurants: List<RestaurantSimpleViewEntity> = emptyList(),
        var sizes: List<MenuItemSizeViewEntity> = emptyList(),
        var country: AlcoholCountryViewEntity? = null,
        var region: AlcoholCountryRegionViewEntity? = null
) : Parcelable {

    // File name of the first image that has one, or null
    fun getImageFileName(): String? {
        // Starts as null, so an empty images list, or one where no image has a file name, returns
        // null.
        var filename: String? = null
        // images is declared non-null, so this block always runs.
        images?.let {
            for (image: MediaObject in it) {
                // TextUtils.isEmpty is true for both null and "", so images with either kind of
                // name are skipped.
                if (!TextUtils.isEmpty(image.fileName)) {
                    filename = image.fileName
                    break
                }
            }
        }
        return filename
    }

    /**
     * Returns 0 because no special objects such as file descriptors are flagged for this parcel.
     */
    override fun describeContents() = 0

    /**
     * Each write here has a matching read in createFromParcel at the same position. Adding,
     * removing or reordering a field on only one side shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(type)
        writeString(name)
        // category is non-null, so it is written with no presence flag. The reader calls its
        // creator unconditionally.
        category.writeToParcel(this, 0)
        writeString(description)
        // For two images this writes 2 and then both MediaObjects. The reader's List(readInt())
        // then calls the MediaObject creator exactly twice.
        writeInt(images.size)
        for (image in images) image.writeToParcel(this, 0)
        writeDouble(alcoholLevel)
        // A year of 2015 is written as 1 then 2015, and null is written as a single 0. The reader
        // checks the flag before reading the year.
        productionYear?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        writeInt(sugarType)
        writeInt(colorType)
        writeInt(carbonationType)
        writeInt(systemAccessLevel)
        writeInt(ingredients.size)
        for (ingredient in ingredients) ingredient.writeToParcel(this, 0)
        writeInt(menuItemsPairs.size)
        for (pair in menuItemsPairs) pair.writeToParcel(this, 0)
        writeInt(restaurants.size)
        for (restaurant in restaurants) restaurant.writeToParcel(this, 0)
        writeInt(sizes.size)
        for (size in sizes) size.writeToParcel(this, 0)
        // country and region use the same 1/0 presence flag as productionYear. A missing country
        // is a single 0, and region still follows it.
        country?.let { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0)
        region?.let { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WineMenuItemFullViewEntity> = object : Parcelable.Creator<WineMenuItemFullViewEntity> {
            // The arguments are evaluated left to right and passed by position. Each read must
            // therefore line up with the constructor parameter in the same slot, as well as with
            // the write order.
            override fun createFromParcel(source: Parcel): WineMenuItemFullViewEntity = WineMenuItemFullViewEntity(
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    parcelableCreator<WineCategorySimpleViewEntity>().createFromParcel(source),
                    source.readString(),
                    List(source.readInt()) { MediaObject.CREATOR.createFromParcel(source) },
                    source.readDouble(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    List(source.readInt()) { MenuItemIngredientViewEntity.CREATOR.createFromParcel(source) },
                    List(source.readInt()) { MenuItemPairViewEntity.CREATOR.createFromParcel(source) },
                    List(source.readInt()) { RestaurantSimpleViewEntity.CREATOR.createFromParcel(source) },
                    List(source.readInt()) { MenuItemSizeViewEntity.CREATOR.createFromParcel(source) },
                    if (source.readInt() != 0) AlcoholCountryViewEntity.CREATOR.createFromParcel(source) else null,
                    if (source.readInt() != 0) AlcoholCountryRegionViewEntity.CREATOR.createFromParcel(source) else null
            )

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<WineMenuItemFullViewEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * Converts in both directions between the API model and this view entity, delegating each
     * nested object and list element to that type's own mapper.
     */
    class Mapper: BaseEntityMapper<WineMenuItemFull, WineMenuItemFullViewEntity> {

        /**
         * type is always set to 0 here. The API model's mediaFiles become images, and a null
         * country or region stays null.
         */
        override fun fromEntity(type: WineMenuItemFull) = WineMenuItemFullViewEntity(
                type.id,
                0,
                type.name,
                WineCategorySimpleViewEntity.Mapper().fromEntity(type.category),
                type.description,
                type.mediaFiles.map { mediaFile -> MediaObject.mapper.fromEntity(mediaFile) },
                type.alcoholLevel,
                type.productionYear,
                type.sugarType,
                type.colorType,
                type.carbonationType,
                type.systemAccessLevel,
                type.ingredients.map{ ingredient -> MenuItemIngredientViewEntity.Mapper().fromEntity(ingredient)},
                type.menuItemsPairs.map{ pair -> MenuItemPairViewEntity.MenuItemPairMapper().fromEntity(pair)},
                type.restaurants.map{ restaurant -> RestaurantSimpleViewEntity.Mapper().fromEntity(restaurant)},
                type.sizes.map{ size -> MenuItemSizeViewEntity.Mapper().fromEntity(size)},
                type.country?.let { AlcoholCountryViewEntity.Mapper().fromEntity(it) },
                type.region?.let { AlcoholCountryRegionViewEntity.Mapper().fromEntity(it) }
        )

        /**
         * WineMenuItemFull takes its arguments in a different positional order from this class:
         * category comes before name, and images comes after carbonationType. type is not passed
         * at all.
         */
        override fun toEntity(type: WineMenuItemFullViewEntity) = WineMenuItemFull(
                type.id,
                WineCategorySimpleViewEntity.Mapper().toEntity(type.category),
                type.name,
                type.description,
                type.alcoholLevel,
                type.productionYear,
                type.sugarType,
                type.colorType,
                type.carbonationType,
                type.images.map { image -> MediaObject.mapper.toEntity(image) },
                type.systemAccessLevel,
                type.ingredients.map{ ingredient -> MenuItemIngredientViewEntity.Mapper().toEntity(ingredient)},
                type.menuItemsPairs.map{ pair -> MenuItemPairViewEntity.MenuItemPairMapper().toEntity(pair)},
                type.restaurants.map{ restaurant -> RestaurantSimpleViewEntity.Mapper().toEntity(restaurant)},
                type.sizes.map{ size -> MenuItemSizeViewEntity.Mapper().toEntity(size)},
                type.country?.let { AlcoholCountryViewEntity.Mapper().toEntity(it) },
                type.region?.let { AlcoholCountryRegionViewEntity.Mapper().toEntity(it) }
        )

    }

}
