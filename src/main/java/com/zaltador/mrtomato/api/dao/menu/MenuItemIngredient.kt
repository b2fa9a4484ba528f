/*
 * Holds one ingredient of a menu item as Gson maps it from JSON, and flattens it into an Android
 * Parcel and back. writeToParcel writes every constructor field in declaration order, and the
 * CREATOR companion reads them back in that same order. The two sequences must stay in lockstep:
 * adding, removing or reordering a field on one side only shifts every later read. Nullable
 * numbers travel as a presence flag followed by the value, and lists travel as a count followed by
 * their elements. Nested restaurant and menu-item objects use their own parcel code.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.api.dao.permissions.Permissions

data class MenuItemIngredient(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: Int = IntIngredientType.UNKNOWN,
    @SerializedName("types")
    var types: List<Int> = emptyList(),
    @SerializedName("menuItemId")
    var menuItemId: Int? = null,
    @SerializedName("menuItemMenuCategoryId")
    var menuItemMenuCategoryId: Int? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("isAllergen")
    var isAllergen: Boolean = false,
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("amountStr")
    var amountStr: String? = null,
    @SerializedName("percentage")
    var percentage: Int? = null,
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("measurementUnitsType")
    var measurementUnitsType: Int = IntMenuItemMeasurementUnitsType.Gram,
    @SerializedName("ingredientRestaurants")
    var restaurants: List<RestaurantSimple> = emptyList(),
    @SerializedName("ingredientMenuItems")
    internal var ingredientMenuItems: List<MenuItemSimple> = emptyList(),
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(type)

        // Запись списка types
        parcel.writeInt(types.size)
        // The count written just before lets the reader size the list and know how many ints
        // follow; an empty list writes only 0.
        types.forEach { parcel.writeInt(it) }

        // Запись Nullable значений
        menuItemId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Presence-flag scheme: menuItemMenuCategoryId = 7 writes 1 then 7, while null writes just
        // 0, which the reader turns back into null; menuItemId above works the same way.
        menuItemMenuCategoryId?.let { parcel.writeInt(1); parcel.writeInt(it) }
            ?: parcel.writeInt(0)

        parcel.writeString(image)
        parcel.writeString(description)
        // The boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isAllergen) 1 else 0)
        parcel.writeString(amount)
        parcel.writeString(amountStr)

        // Same flag-then-value scheme as the ids; price on the next line follows it too, but with
        // writeDouble after the flag.
        percentage?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Запись Double?
        price?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)

        parcel.writeInt(measurementUnitsType)

        // Запись списка RestaurantSimple
        parcel.writeInt(restaurants.size)
        // Each restaurant writes its fields inline with flags 0, so the reader must call
        // RestaurantSimple.CREATOR exactly as many times as the preceding count says.
        restaurants.forEach { it.writeToParcel(parcel, 0) }

        // Запись списка MenuItemSimple
        parcel.writeInt(ingredientMenuItems.size)
        ingredientMenuItems.forEach { it.writeToParcel(parcel, 0) }

        parcel.writeInt(systemAccessLevel)
    }

    companion object CREATOR : Parcelable.Creator<MenuItemIngredient> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, because a Parcel has no
         * field names to look up.
         */
        override fun createFromParcel(parcel: Parcel): MenuItemIngredient {
            val id = parcel.readInt()
            val name = parcel.readString()
            val type = parcel.readInt()

            // Чтение списка types
            val sizeTypes = parcel.readInt()
            // The list is pre-sized to the count just read; a count of 0 yields an empty list.
            val types = ArrayList<Int>(sizeTypes).apply {
                repeat(sizeTypes) {
                    add(parcel.readInt())
                }
            }

            // Чтение Nullable значений
            val menuItemId = if (parcel.readInt() != 0) parcel.readInt() else null
            // A zero flag means the value was null and no int follows, so nothing more is consumed
            // for this field.
            val menuItemMenuCategoryId = if (parcel.readInt() != 0) parcel.readInt() else null

            val image = parcel.readString()
            val description = parcel.readString()
            val isAllergen = parcel.readInt() != 0
            val amount = parcel.readString()
            val amountStr = parcel.readString()

            val percentage = if (parcel.readInt() != 0) parcel.readInt() else null
            // Чтение Double?
            val price = if (parcel.readInt() != 0) parcel.readDouble() else null

            val measurementUnitsType = parcel.readInt()

            // Чтение списка RestaurantSimple
            val sizeRestaurants = parcel.readInt()
            val restaurants = ArrayList<RestaurantSimple>(sizeRestaurants).apply {
                repeat(sizeRestaurants) {
                    // RestaurantSimple's creator consumes exactly what its writeToParcel produced,
                    // leaving the parcel positioned at the menu-item count.
                    add(RestaurantSimple.CREATOR.createFromParcel(parcel))
                }
            }

            // Чтение списка MenuItemSimple
            val sizeMenuItems = parcel.readInt()
            val ingredientMenuItems = ArrayList<MenuItemSimple>(sizeMenuItems).apply {
                repeat(sizeMenuItems) {
                    add(MenuItemSimple.CREATOR.createFromParcel(parcel))
                }
            }

            val systemAccessLevel = parcel.readInt()

            // Arguments are positional and must follow the constructor's parameter order, for
            // example restaurants before ingredientMenuItems.
            return MenuItemIngredient(
                id, name, type, types, menuItemId, menuItemMenuCategoryId, image, description,
                isAllergen, amount, amountStr, percentage, price, measurementUnitsType, restaurants,
                ingredientMenuItems, systemAccessLevel
            )
        }

        /**
         * The platform calls this to allocate typed arrays when unparcelling arrays of
         * ingredients; entries start as null.
         */
        override fun newArray(size: Int): Array<MenuItemIngredient?> {
            return arrayOfNulls(size)
        }
    }
}
