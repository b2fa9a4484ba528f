/*
 * Holds a parcelable, UI-side copy of an alcoholic menu item and converts it to and from the API's
 * AlcoholMenuItem. The nested Mapper copies scalar fields directly and sends each nested list
 * through that element type's own mapper, one element at a time. Optional country, region and
 * material data stay null when absent rather than being replaced with defaults. fromEntity and
 * toEntity mirror each other field for field, so a field added to one direction needs the matching
 * step in the other. The imageFileName property picks one image file name out of the images list
 * on demand.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import android.os.Parcelable
import android.text.TextUtils

import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlcoholMenuItemViewEntity(
    var id: Int = 0,
    var type: Int = AlcoholType.UNKNOWN,
    var name: String? = null,
    var category: WineCategorySimpleViewEntity,
    var description: String? = null,
    var images: List<MediaObject> = listOf(),
    var alcoholLevel: Double? = null,
    var productionYear: Int? = null,
    var systemAccessLevel : Int = Permissions.SystemAccessLevelType.Restaurant,
    var ingredients: List<MenuItemIngredientViewEntity> = listOf(),
    var menuItemsPairs: List<MenuItemPairViewEntity> = listOf(),
    var restaurants: List<RestaurantSimpleViewEntity> = listOf(),
    var sizes: List<MenuItemSizeViewEntity> = listOf(),
    var sugarType: Int? = null,
    var colorType: Int? = null,
    var carbonationType : Int? = null,
    var beerStyle: Int? = null,
    var ibu: Int? = null,
    var gravity: Int? = null,
    var cocktailType: Int? = null,
    var cocktailTimeType: Int? = null,
    var additionalMaterials: List<AdditionalMaterialViewEntity>? = listOf(),
    var wineCountry: AlcoholCountryViewEntity? = null,
    var wineRegion: AlcoholCountryRegionViewEntity? = null,
    var strongAlcoholMethodType: Int? = null,
    var aging: Int? = null,
    var strongAlcoholCountry: AlcoholCountryViewEntity? = null,
    var cookingTime: Int? = null,
    var cookingSteps: List<MenuItemProcessStepViewEntity> = listOf(),
    var packagingSteps: List<MenuItemProcessStepViewEntity> = listOf(),
    var alcoholicItemAttributes: List<MenuItemAttributeTypeViewEntity> = listOf()
) : Parcelable {


    /** Returns the file name of the first image that has one, or null. */
    val imageFileName: String? get() {
        if (images != null) {
            for (imageItem in images!!) {
                // TextUtils.isEmpty is true for both null and "", so such entries are skipped; for
                // images whose file names are "" and then "a.jpg", the loop returns "a.jpg".
                if (!TextUtils.isEmpty(imageItem.fileName)) {
                    return imageItem.fileName
                }
            }
        }
        // Reached when images is empty or no image has a non-empty file name.
        return null
    }

    // Holds no state; each conversion creates new child mapper instances as it goes, so a Mapper
    // can be reused or created per call.
    class Mapper : BaseEntityMapper<AlcoholMenuItem, AlcoholMenuItemViewEntity> {
        /**
         * Builds the view entity from an API item by reading each field into a local and then
         * passing them all to the constructor.
         */
        override fun fromEntity(type: AlcoholMenuItem): AlcoholMenuItemViewEntity {
            val id = type.id
            val itemType = type.type
            val name = type.name
            val category = type.category
            // The view entity needs a non-null category, so the API category is always converted
            // here.
            val categoryViewEntity = WineCategorySimpleViewEntity.Mapper().fromEntity(category)
            val description = type.description
            // Every media file is converted through MediaObject.mapper in the same order, so the
            // first usable image for imageFileName follows the API order.
            val images =
                type.mediaFiles.map { mediaObject -> MediaObject.mapper.fromEntity(mediaObject) }
            val alcoholLevel = type.alcoholLevel
            val systemAccessLevel = type.systemAccessLevel
            val ingredients =
                type.ingredients.map { menuItemIngredient -> MenuItemIngredientViewEntity.Mapper()
                    .fromEntity(menuItemIngredient) }
            val menuItemsPairs =
                type.menuItemsPairs.map { menuItemPair -> MenuItemPairViewEntity.MenuItemPairMapper()
                    .fromEntity(menuItemPair) }
            val restaurants = type.restaurants.map { menuItemRestaurant -> RestaurantSimpleViewEntity.Mapper()
                .fromEntity(menuItemRestaurant) }
            val sizes =
                type.sizes.map { menuItemSize -> MenuItemSizeViewEntity.Mapper().fromEntity(menuItemSize) }
            //alcohol specific
            val productionYear = type.productionYear
            val sugarType = type.sugarType
            val colorType = type.colorType
            // The API carbonationType is held in gassType and passed into the view's
            // carbonationType slot.
            val gassType = type.carbonationType
            val beerStyle = type.beerStyle
            val ibu = type.ibu
            val gravity = type.gravity
            val cocktailType = type.cocktailType
            val cocktailTimeType = type.cocktailTimeType
            // materialLinks may be null; ?.map keeps that null instead of an empty list, so the
            // view's additionalMaterials can be null even though its default is an empty list.
            val additionalMaterials =
                type.materialLinks?.map { additionalMaterial -> AdditionalMaterialViewEntity.Mapper()
                    .fromEntity(additionalMaterial) }
            // Country and region are converted only when present; a missing value stays null, and
            // the same pattern is used for strongAlcoholCountry.
            val wineCountry = type.wineCountry?.let { AlcoholCountryViewEntity.Mapper().fromEntity(it) }
            val wineRegion = type.wineRegion?.let { AlcoholCountryRegionViewEntity.Mapper().fromEntity(it) }
            // The API's method value is stored in the view's strongAlcoholMethodType, and toEntity
            // reads it back from there.
            val method = type.method
            val aging = type.aging
            val strongAlcoholCountry = type.strongAlcoholCountry?.let { AlcoholCountryViewEntity.Mapper().fromEntity(it) }
            val cookingTime = type.cookingTime
            // Cooking and packaging steps share one element type but each list uses its own
            // mapper, MapperCooking or MapperPackaging; toEntity uses the same pairing.
            val cookingSteps =
                type.cookingSteps.map { menuItemProcessStep -> MenuItemProcessStepViewEntity.MapperCooking()
                    .fromEntity(menuItemProcessStep) }
            val packagingSteps =
                type.packagingSteps.map { menuItemProcessStep -> MenuItemProcessStepViewEntity.MapperPackaging()
                    .fromEntity(menuItemProcessStep) }
            val alcoholicItemAttributes = type.alcoholicItemAttributes.map { MenuItemAttributeTypeViewEntity.Mapper().fromEntity(it) }

            // Arguments are positional and must follow the constructor's declaration order; many
            // neighbours are Int? (for example sugarType and colorType), so swapping two of them
            // would still compile and silently mix up the values.
            return AlcoholMenuItemViewEntity(
                id,
                itemType,
                name,
                categoryViewEntity,
                description,
                images,
                alcoholLevel,
                productionYear,
                systemAccessLevel,
                ingredients,
                menuItemsPairs,
                restaurants,
                sizes,
                sugarType,
                colorType,
                gassType,
                beerStyle,
                ibu,
                gravity,
                cocktailType,
                cocktailTimeType,
                additionalMaterials,
                wineCountry,
                wineRegion,
                method,
                aging,
                strongAlcoholCountry,
                cookingTime,
                cookingSteps,
                packagingSteps,
                alcoholicItemAttributes
            )
        }

        /**
         * Reverses fromEntity, converting each nested view entity back through the same mapper
         * class it came from.
         */
        override fun toEntity(type: AlcoholMenuItemViewEntity): AlcoholMenuItem {
            val id = type.id
            val itemType = type.type
            val name = type.name
            val category = type.category
            // The view category is always present, so it is converted without a null check.
            val categorySimple = WineCategorySimpleViewEntity.Mapper().toEntity(category)
            val description = type.description
            val images = type.images.map { mediaObject -> MediaObject.mapper.toEntity(mediaObject) }
            val alcoholLevel = type.alcoholLevel
            val systemAccessLevel = type.systemAccessLevel
            val ingredients =
                type.ingredients.map { menuItemIngredient -> MenuItemIngredientViewEntity.Mapper()
                    .toEntity(menuItemIngredient) }
            val menuItemsPairs =
                type.menuItemsPairs.map { menuItemPair -> MenuItemPairViewEntity.MenuItemPairMapper()
                    .toEntity(menuItemPair) }
            val restaurants = type.restaurants.map { menuItemRestaurant -> RestaurantSimpleViewEntity.Mapper()
                .toEntity(menuItemRestaurant) }
            val sizes = type.sizes.map { menuItemSize -> MenuItemSizeViewEntity.Mapper().toEntity(menuItemSize) }

            // The alcohol-specific scalar fields are copied unchanged in both directions.
            val productionYear = type.productionYear
            val sugarType = type.sugarType
            val colorType = type.colorType
            val carbonationType = type.carbonationType
            val beerStyle = type.beerStyle
            val ibu = type.ibu
            val gravity = type.gravity
            val cocktailType = type.cocktailType
            val cocktailTimeType = type.cocktailTimeType
            // A null additionalMaterials list stays null on the way back, matching how fromEntity
            // treats a null materialLinks.
            val additionalMaterials =
                type.additionalMaterials?.map { additionalMaterial -> AdditionalMaterialViewEntity.Mapper()
                    .toEntity(additionalMaterial) }
            val wineCountry = type.wineCountry?.let { AlcoholCountryViewEntity.Mapper().toEntity(it) }
            val wineRegion = type.wineRegion?.let { AlcoholCountryRegionViewEntity.Mapper().toEntity(it) }
            // strongAlcoholMethodType goes back into the API's method position in the call below.
            val method = type.strongAlcoholMethodType
            val aging = type.aging
            val strongAlcoholCountry = type.strongAlcoholCountry?.let { AlcoholCountryViewEntity.Mapper().toEntity(it) }
            val cookingTime = type.cookingTime
            val cookingSteps =
                type.cookingSteps.map { menuItemProcessStep -> MenuItemProcessStepViewEntity.MapperCooking()
                    .toEntity(menuItemProcessStep) }
            val packagingSteps =
                type.packagingSteps.map { menuItemProcessStep -> MenuItemProcessStepViewEntity.MapperPackaging()
                    .toEntity(menuItemProcessStep) }
            // Attributes are converted one by one through MenuItemAttributeTypeViewEntity.Mapper,
            // the same mapper fromEntity uses.
            val alcoholicItemAttributes = type.alcoholicItemAttributes.map { MenuItemAttributeTypeViewEntity.Mapper().toEntity(it) }

            // AlcoholMenuItem takes its arguments in a different order from the view entity:
            // category comes before name, alcoholLevel before images, and productionYear after
            // sizes. This list must follow that constructor's order, not the order used in
            // fromEntity.
            return AlcoholMenuItem(
                id,
                itemType,
                categorySimple,
                name,
                description,
                alcoholLevel,
                images,
                systemAccessLevel,
                ingredients,
                menuItemsPairs,
                restaurants,
                sizes,
                productionYear,
                sugarType,
                colorType,
                carbonationType,
                beerStyle,
                ibu,
                gravity,
                cocktailType,
                cocktailTimeType,
                additionalMaterials,
                wineCountry,
                wineRegion,
                method,
                aging,
                strongAlcoholCountry,
                cookingTime,
                cookingSteps,
                packagingSteps,
                alcoholicItemAttributes
            )
        }
    }
}
