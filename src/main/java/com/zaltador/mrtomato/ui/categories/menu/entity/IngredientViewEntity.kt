/*
 * Holds one ingredient for the UI, converts it to and from the API Ingredient model through the
 * nested Mapper, and lets it pass through Android Parcels. Mapper copies scalar fields directly
 * and maps the restaurant and menu item lists element by element with the nested entities' own
 * mappers. writeToParcel and CREATOR.createFromParcel form a pair: every field, list length and
 * nested entity must be written and read in exactly the same order, so adding or reordering a
 * field means changing both.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.Ingredient
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

data class IngredientViewEntity(
    val id: Int = 0,
    var name: String? = null,
    var type: Int = IntIngredientType.UNKNOWN,
    var types: List<Int> = emptyList(),
    var isAllergen: Boolean = false,
    var image: String? = null,
    var description: String? = null,
    var restaurants: List<RestaurantSimpleViewEntity> = emptyList(),
    var ingredientMenuItems: List<MenuItemSimpleViewEntity> = emptyList(),
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {

    class Mapper : BaseEntityMapper<Ingredient, IngredientViewEntity> {

        override fun fromEntity(type: Ingredient): IngredientViewEntity {
            // Arguments are positional, so their order must match the constructor; a null
            // menuItems list from the model becomes an empty list here, while restaurants is
            // mapped directly.
            return IngredientViewEntity(
                type.id, type.name, type.type, type.types, type.isAllergen, type.image,
                type.description, type.restaurants.map { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                type.menuItems?.map { MenuItemSimpleViewEntity.Mapper().fromEntity(it) }.orEmpty(),
                type.systemAccessLevel
            )
        }

        override fun toEntity(type: IngredientViewEntity): Ingredient {
            // Also positional; ingredientMenuItems is a non-null list on this side, so it is
            // mapped without a null check.
            return Ingredient(
                type.id, type.name, type.type, type.types, type.isAllergen, type.image, type.description,
                type.restaurants.map { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
                type.ingredientMenuItems.map { MenuItemSimpleViewEntity.Mapper().toEntity(it) },
                type.systemAccessLevel
            )
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        // Each list is written as its size followed by its elements, so the reader knows how many
        // to read; for types [3, 5] this writes 2, 3, 5.
        parcel.writeInt(types.size)
        types.forEach {
            parcel.writeInt(it)
        }
        // The flag is stored as an int, 1 or 0, and createFromParcel treats any nonzero value as
        // true.
        parcel.writeInt(if (isAllergen) 1 else 0)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeInt(restaurants.size)
        restaurants.forEach {
            // Nested entities write their own fields inline into this same parcel with flags 0, so
            // createFromParcel must read them back with the matching CREATOR at this same point.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(ingredientMenuItems.size)
        ingredientMenuItems.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(systemAccessLevel)
    }

    companion object CREATOR : Parcelable.Creator<IngredientViewEntity> {
        override fun createFromParcel(parcel: Parcel): IngredientViewEntity {
            // Reads fields back in the exact order writeToParcel wrote them; a mismatch shifts
            // every later read onto the wrong field.
            val id = parcel.readInt()
            val name = parcel.readString()
            val type = parcel.readInt()
            val typesSize = parcel.readInt()
            val types = mutableListOf<Int>()
            repeat(typesSize) {
                types.add(parcel.readInt())
            }
            val isAllergen = (parcel.readInt() != 0)
            val image = parcel.readString()
            val description = parcel.readString()
            val restaurantsSize = parcel.readInt()
            val restaurants = mutableListOf<RestaurantSimpleViewEntity>()
            repeat(restaurantsSize) {
                restaurants.add(RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel))
            }
            val ingredientMenuItemsSize = parcel.readInt()
            val ingredientMenuItems = mutableListOf<MenuItemSimpleViewEntity>()
            repeat(ingredientMenuItemsSize) {
                ingredientMenuItems.add(MenuItemSimpleViewEntity.CREATOR.createFromParcel(parcel))
            }
            val systemAccessLevel = parcel.readInt()

            return IngredientViewEntity(
                id, name, type, types, isAllergen, image, description, restaurants,
                ingredientMenuItems, systemAccessLevel
            )
        }

        override fun newArray(size: Int): Array<IngredientViewEntity?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
