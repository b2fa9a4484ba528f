/*
 * Holds one ingredient of a menu item in a form the UI can pass between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order. The
 * nested Mapper converts to and from the MenuItemIngredient API model, and calls the restaurant
 * and menu-item mappers for each element of the nested lists. fromIngredient builds an instance
 * from an IngredientViewEntity, which has no menu-item-specific data.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.menu.MenuItemIngredient
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

/**
 * Every property has a default, so fromIngredient and the Mapper can set only the fields they name
 * by parameter name.
 */
data class MenuItemIngredientViewEntity(
    val id: Int = 0,
    var name: String? = null,
    var type: Int = IntIngredientType.UNKNOWN,
    var types: List<Int> = emptyList(),
    val menuItemId: Int? = null,
    val menuItemMenuCategoryId: Int? = null,
    var image: String? = null,
    var description: String? = null,
    var isAllergen: Boolean = false,
    var isAdditional: Boolean = false,
    var amount: String? = null,
    var price: Double? = null,
    var percentage: Int? = null,
    var measurementUnitsType: Int = IntMenuItemMeasurementUnitsType.Gram,
    var restaurants: List<RestaurantSimpleViewEntity> = emptyList(),
    internal var ingredientMenuItems: List<MenuItemSimpleViewEntity> = emptyList(),
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
    ): Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. A nullable value starts with a
     * flag int, and a list starts with its count. For example, when menuItemId is null, the first
     * flag read is 0, so null is used and the next int read is the flag for
     * menuItemMenuCategoryId.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        ArrayList<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        ArrayList<RestaurantSimpleViewEntity>().apply { repeat(parcel.readInt()) { add(
            RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel)) } },
        ArrayList<MenuItemSimpleViewEntity>().apply { repeat(parcel.readInt()) { add(
            MenuItemSimpleViewEntity.CREATOR.createFromParcel(parcel)) } },
        parcel.readInt()
    )

    companion object {
        // Puts CREATOR on the class as a static field, which is where the Android framework looks
        // for a Parcelable's creator.
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItemIngredientViewEntity> = object:
            Parcelable.Creator<MenuItemIngredientViewEntity> {
            override fun createFromParcel(parcel: Parcel): MenuItemIngredientViewEntity {
                return MenuItemIngredientViewEntity(parcel)
            }

            // Returns an array of nulls for the framework to fill with unparcelled items.
            override fun newArray(size: Int): Array<MenuItemIngredientViewEntity?> {
                return arrayOfNulls(size)
            }
        }

        // Copies id, name, type, description, allergen flag, image, restaurants,
        // ingredientMenuItems and access level. All other fields keep their defaults: types is
        // empty, the ids, amount, price and percentage are null, isAdditional is false and the
        // unit is Gram.
        fun fromIngredient(type: IngredientViewEntity): MenuItemIngredientViewEntity {
            return MenuItemIngredientViewEntity(
                type.id,
                type.name,
                type.type,
                menuItemMenuCategoryId = null,
                description = type.description,
                isAllergen = type.isAllergen,
                restaurants = type.restaurants,
                image = type.image,
                ingredientMenuItems = type.ingredientMenuItems,
                systemAccessLevel = type.systemAccessLevel
            )
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here defines the parcel layout, so any added field must go in the same place
     * in the private constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        writeInt(id)
        writeString(name)
        writeInt(type)
        // The count comes before the elements so the constructor's repeat knows how many ints to
        // read.
        writeInt(types.count())
        types.forEach { type -> writeInt(type) }
        // menuItemId is a val and can be smart-cast after the null check, so no !! is needed here.
        if (menuItemId != null) { writeInt(1); writeInt(menuItemId) } else { writeInt(0) }
        if (menuItemMenuCategoryId != null) { writeInt(1); writeInt(menuItemMenuCategoryId) } else { writeInt(0) }
        writeString(image)
        writeString(description)
        writeInt(if (isAllergen) 1 else 0)
        writeInt(if (isAdditional) 1 else 0)
        writeString(amount)
        // price and percentage are vars, so the compiler cannot smart-cast them after the null
        // check, and !! is used instead.
        if (price != null) { writeInt(1); writeDouble(price!!) } else { writeInt(0) }
        if (percentage != null) { writeInt(1); writeInt(percentage!!) } else { writeInt(0) }
        writeInt(measurementUnitsType)
        writeInt(restaurants.count())
        // Each restaurant writes its own fields in place, and the constructor reads them back with
        // RestaurantSimpleViewEntity.CREATOR.
        restaurants.forEach { parameter -> parameter.writeToParcel(this, 0) }
        writeInt(ingredientMenuItems.count())
        ingredientMenuItems.forEach { parameter -> parameter.writeToParcel(this, 0) }
        // systemAccessLevel is the last value written, matching the last readInt in the
        // constructor.
        writeInt(systemAccessLevel)
    }

    class Mapper: BaseEntityMapper<MenuItemIngredient, MenuItemIngredientViewEntity> {
        /**
         * isAdditional is always set to false, because the API model's value is not read. amount
         * takes amountStr when it is non-null and otherwise uses amount. For example, amountStr
         * "1.5" wins over any amount. A measurementUnitsType not found in
         * IntMenuItemMeasurementUnitsType.values is replaced with Gram.
         */
        override fun fromEntity(type: MenuItemIngredient): MenuItemIngredientViewEntity {
            return MenuItemIngredientViewEntity(
                id = type.id,
                name = type.name,
                type = type.type,
                types = type.types,
                menuItemId = type.menuItemId,
                menuItemMenuCategoryId = type.menuItemMenuCategoryId,
                image = type.image,
                description = type.description,
                isAllergen = type.isAllergen,
                isAdditional = false,
                amount = type.amountStr ?: type.amount,
                percentage = type.percentage,
                price = type.price,
                // Unknown measurement unit types fall back to 2
                measurementUnitsType =
                if (!IntMenuItemMeasurementUnitsType.values.contains(type.measurementUnitsType)) IntMenuItemMeasurementUnitsType.Gram
                else type.measurementUnitsType,
                restaurants = type.restaurants.map { fromEntity -> RestaurantSimpleViewEntity.Mapper().fromEntity(fromEntity) },
                ingredientMenuItems = type.ingredientMenuItems.map { fromEntity -> MenuItemSimpleViewEntity.Mapper().fromEntity(fromEntity) },
                systemAccessLevel = type.systemAccessLevel
            )
        }

        /**
         * The single amount string is written to both amount and amountStr, and isAdditional is
         * not passed on. measurementUnitsType is copied without the values check that fromEntity
         * applies.
         */
        override fun toEntity(type: MenuItemIngredientViewEntity): MenuItemIngredient {
            return MenuItemIngredient(
                id = type.id,
                name = type.name,
                type = type.type,
                types = type.types,
                menuItemId = type.menuItemId,
                menuItemMenuCategoryId = type.menuItemMenuCategoryId,
                image = type.image,
                description = type.description,
                isAllergen = type.isAllergen,
                amount = type.amount,
                amountStr = type.amount,
                percentage = type.percentage,
                price = type.price,
                measurementUnitsType = type.measurementUnitsType,
                restaurants = type.restaurants.map { fromEntity -> RestaurantSimpleViewEntity.Mapper().toEntity(fromEntity) },
                ingredientMenuItems = type.ingredientMenuItems.map { fromEntity -> MenuItemSimpleViewEntity.Mapper().toEntity(fromEntity) },
                systemAccessLevel = type.systemAccessLevel
            )
        }
    }
}
