/*
 * Holds a dish as the UI sees it, with price, ingredients, pairings, sizes, process steps and
 * optional materials, and converts it between three forms. The nested Mapper turns the API-layer
 * DishMenuItem into this object and back, handing each nested list to that element type's own
 * mapper. writeToParcel and the Parcel constructor flatten and rebuild the object for Android
 * Parcelable transport, and they share one fixed field order, so a field added to one must be
 * added to the other at the same position. imageFileName and getAllergenIngredients are computed
 * from the current lists on every call and are never cached.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuCategorySimpleViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

/**
 * category and additionalMaterials have no defaults, so every caller must pass both; a null
 * additionalMaterials is kept apart from an empty list by both the parcel format and the Mapper.
 */
data class DishMenuItemViewEntity (

    var id: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var price: Double = 0.0,
    var cookingTime: Int = 0,
    var weight: String? = null,
    var calories: Int? = null,
    var currency: Int? = null,
    var images: List<MediaObject> = emptyList(),
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
    var menuItemIngredients: List<MenuItemIngredientViewEntity> = emptyList(),
    var menuItemAdditionalIngredients: List<MenuItemIngredientViewEntity> = emptyList(),
    var category: MenuCategorySimpleViewEntity,
    var menuItemsPairs: List<MenuItemPairViewEntity> = emptyList(),
    var wineItemsPairs: List<MenuItemPairViewEntity> = emptyList(),
    var restaurants: List<RestaurantSimpleViewEntity> = emptyList(),
    var menuItemAttributes: List<MenuItemAttributeTypeViewEntity> = emptyList(),
    var sizes: List<MenuItemSizeViewEntity> = emptyList(),
    var cookingSteps: List<MenuItemProcessStepViewEntity> = emptyList(),
    var packagingSteps: List<MenuItemProcessStepViewEntity> = emptyList(),
    var additionalMaterials: List<AdditionalMaterialViewEntity>?
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, which works because Kotlin
     * evaluates constructor arguments left to right. Each nullable Int arrives as a flag Int,
     * followed by the value only when the flag is nonzero. Each list arrives as a count followed
     * by that many records, so two images are read as 2 and then two MediaObject records.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        (0 until parcel.readInt()).map { MediaObject.CREATOR.createFromParcel(parcel) },
        parcel.readInt(),
        (0 until parcel.readInt()).map { MenuItemIngredientViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { MenuItemIngredientViewEntity.CREATOR.createFromParcel(parcel) },
        MenuCategorySimpleViewEntity.CREATOR.createFromParcel(parcel),
        (0 until parcel.readInt()).map { MenuItemPairViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { MenuItemPairViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { MenuItemAttributeTypeViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { MenuItemSizeViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { MenuItemProcessStepViewEntity.CREATOR.createFromParcel(parcel) },
        (0 until parcel.readInt()).map { MenuItemProcessStepViewEntity.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() != 0) (0 until parcel.readInt()).map { AdditionalMaterialViewEntity.CREATOR.createFromParcel(parcel) }
        else null
    )

    /**
     * Scans images in order and returns the file name of the first image whose name is neither
     * null nor empty. With no images, or no named ones, the result is null.
     */
    val imageFileName: String? get() {
        return this.images
            .firstOrNull { !TextUtils.isEmpty(it.fileName) }
            ?.fileName
    }

    // Allergens of the main ingredients, plus additional ones whose id is not listed yet
    fun getAllergenIngredients(): List<MenuItemIngredientViewEntity> {
        // Allergens among the main ingredients go in first and are not checked by id, so
        // duplicates among them stay as they are.
        val allergensMenuItemIngredients = mutableListOf<MenuItemIngredientViewEntity>()
        allergensMenuItemIngredients.addAll(menuItemIngredients.filter { it.isAllergen })
        // Each additional allergen is checked against the list as it grows, so repeated additional
        // ids are added once. For example, main allergen ids [3] and additional allergen ids [3,
        // 5, 5] give [3, 5].
        menuItemAdditionalIngredients
            .filter { it.isAllergen }
            .forEach { menuItemAttributeType ->
                allergensMenuItemIngredients.firstOrNull{it.id == menuItemAttributeType.id}
                    ?: allergensMenuItemIngredients.add(menuItemAttributeType)
            }
        // Returns a new list on every call, ordered with main allergens first and then the
        // additional ones that were added.
        return allergensMenuItemIngredients
    }
    /**
     * 0 reports that no special objects, such as file descriptors, are written into the parcel.
     */
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeDouble(price)
        parcel.writeInt(cookingTime)
        parcel.writeString(weight)
        // Writes 1 and then the value, or a single 0 for null, which matches the flag check in the
        // Parcel constructor.
        calories?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        currency?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // The count comes before the elements so the reader knows how many records to consume, and
        // every list below follows the same pattern.
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(systemAccessLevel)
        parcel.writeInt(menuItemIngredients.size)
        menuItemIngredients.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(menuItemAdditionalIngredients.size)
        menuItemAdditionalIngredients.forEach { it.writeToParcel(parcel, 0) }
        // category is non-null, so it is written with no count or null flag, and the reader
        // rebuilds it unconditionally at this position.
        category.writeToParcel(parcel, 0)
        parcel.writeInt(menuItemsPairs.size)
        menuItemsPairs.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(wineItemsPairs.size)
        wineItemsPairs.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(restaurants.size)
        restaurants.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(menuItemAttributes.size)
        menuItemAttributes.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(sizes.size)
        sizes.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(cookingSteps.size)
        cookingSteps.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(packagingSteps.size)
        packagingSteps.forEach { it.writeToParcel(parcel, 0) }
        // Writes 1, the count and then the elements for a present list, or 0 alone for null. An
        // empty list is written as 1, 0, so it stays distinct from null after unparceling.
        additionalMaterials?.let {
            parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { ingredient -> ingredient.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    }

    /**
     * The companion serves as the static CREATOR that Parcelable needs, and createFromParcel
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DishMenuItemViewEntity> {
        override fun createFromParcel(parcel: Parcel) = DishMenuItemViewEntity(parcel)
        /**
         * Returns an array of the requested size that holds only nulls.
         */
        override fun newArray(size: Int) = arrayOfNulls<DishMenuItemViewEntity>(size)
    }

    class Mapper : BaseEntityMapper<DishMenuItem, DishMenuItemViewEntity> {
        /**
         * Creates a fresh nested mapper for each element, except images, which use the shared
         * MediaObject.mapper. Additional ingredients get isAdditional set to true after mapping,
         * while main ingredients are left as their mapper built them. A null materialLinks becomes
         * a null additionalMaterials rather than an empty list.
         */
        override fun fromEntity(type: DishMenuItem): DishMenuItemViewEntity {
            return DishMenuItemViewEntity(
                id = type.id,
                name = type.name,
                description = type.description,
                price = type.price,
                cookingTime = type.cookingTime,
                weight = type.weight,
                calories = type.calories,
                currency = type.currency,
                images = type.images.map { MediaObject.mapper.fromEntity(it) },
                systemAccessLevel = type.systemAccessLevel,
                menuItemIngredients = type.menuItemIngredients.map { MenuItemIngredientViewEntity.Mapper().fromEntity(it) },
                menuItemAdditionalIngredients = type.menuItemAdditionalIngredients.map { MenuItemIngredientViewEntity.Mapper().fromEntity(it).apply { this.isAdditional = true } },
                category = MenuCategorySimpleViewEntity.MapperDish().fromEntity(type.category),
                menuItemsPairs = type.menuItemsPairs.map { MenuItemPairViewEntity.MenuItemPairMapper().fromEntity(it) },
                wineItemsPairs = type.wineItemsPairs.map { MenuItemPairViewEntity.WineMenuItemPairMapper().fromEntity(it) },
                restaurants = type.restaurants.map { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                menuItemAttributes = type.menuItemAttributes.map { MenuItemAttributeTypeViewEntity.Mapper().fromEntity(it) },
                sizes = type.sizes.map { MenuItemSizeViewEntity.Mapper().fromEntity(it) },
                cookingSteps = type.cookingSteps.map { MenuItemProcessStepViewEntity.MapperCooking().fromEntity(it) },
                packagingSteps = type.packagingSteps.map { MenuItemProcessStepViewEntity.MapperPackaging().fromEntity(it) },
                additionalMaterials = type.materialLinks?.map { AdditionalMaterialViewEntity.Mapper().fromEntity(it) }
            )
        }

        /**
         * Reverses fromEntity field by field, keeping the element order of each list.
         * additionalMaterials becomes materialLinks, and null stays null.
         */
        override fun toEntity(type: DishMenuItemViewEntity): DishMenuItem {
            return DishMenuItem(
                id = type.id,
                name = type.name,
                description = type.description,
                price = type.price,
                cookingTime = type.cookingTime,
                weight = type.weight,
                calories = type.calories,
                currency = type.currency,
                images = type.images.map { MediaObject.mapper.toEntity(it) },
                systemAccessLevel = type.systemAccessLevel,
                menuItemIngredients = type.menuItemIngredients.map { MenuItemIngredientViewEntity.Mapper().toEntity(it) },
                menuItemAdditionalIngredients = type.menuItemAdditionalIngredients.map { MenuItemIngredientViewEntity.Mapper().toEntity(it) },
                category = MenuCategorySimpleViewEntity.MapperDish().toEntity(type.category),
                menuItemsPairs = type.menuItemsPairs.map { MenuItemPairViewEntity.MenuItemPairMapper().toEntity(it) },
                wineItemsPairs = type.wineItemsPairs.map { MenuItemPairViewEntity.WineMenuItemPairMapper().toEntity(it) },
                restaurants = type.restaurants.map { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
                menuItemAttributes = type.menuItemAttributes.map { MenuItemAttributeTypeViewEntity.Mapper().toEntity(it) },
                sizes = type.sizes.map { MenuItemSizeViewEntity.Mapper().toEntity(it) },
                cookingSteps = type.cookingSteps.map { MenuItemProcessStepViewEntity.MapperCooking().toEntity(it) },
                packagingSteps = type.packagingSteps.map { MenuItemProcessStepViewEntity.MapperPackaging().toEntity(it) },
                materialLinks = type.additionalMaterials?.map { AdditionalMaterialViewEntity.Mapper().toEntity(it) }
            )
        }
    }
}
