/*
 * Models an ingredient that Gson fills, with mutable fields and defaults for absent values, and
 * flattens it into a Parcel. writeToParcel writes each list as a count followed by its elements,
 * and nested restaurants and menu items write themselves through their own writeToParcel.
 * CREATOR.createFromParcel reads the same sequence back in the same order. Only menuItems can be
 * null, so it alone is preceded by a presence marker, while types and restaurants always carry a
 * plain count.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions

/**
 * Ingredient entity with all possible fields.
 *
 * @param name ingredient name.
 * @param type [IntIngredientType].
 * @param types The List of [Ingredient] types.
 *
 * @param isAllergen true if ingredient is an allergen.
 * @param image ingredient image info.
 * @param description ingredient description.
 */
@Suppress("unused")
data class Ingredient(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("type")
        var type: Int = IntIngredientType.UNKNOWN,
        @SerializedName("types")
        var types: List<Int> = emptyList(),
        @SerializedName("isAllergen")
        var isAllergen: Boolean = false,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("ingredientRestaurants")
        var restaurants: List<RestaurantSimple> = listOf(),
        @SerializedName("ingredientMenuItems")
        var menuItems: List<MenuItemSimple>? = null,
        /** User access level to [Ingredient] entity. */
        @SerializedName("systemAccessLevel")
        var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * Write order here is the wire format: each write has a matching read in createFromParcel, and a
   * mismatch shifts every later read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeString(name)
    dest.writeInt(type)
    // The size prefix tells the reader how many ints follow; for example, types [1, 4] writes 2,
    // 1, 4.
    dest.writeInt(types.size)
    types.forEach { dest.writeInt(it) }
    // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats any
    // non-zero value as true.
    dest.writeInt(if (isAllergen) 1 else 0)
    dest.writeString(image)
    dest.writeString(description)
    dest.writeInt(restaurants.size)
    restaurants.forEach { it.writeToParcel(dest, 0) }
    // An empty but non-null list writes 1 then 0, so it is rebuilt as an empty list rather than
    // null.
    if (menuItems != null) {
      dest.writeInt(1)
      dest.writeInt(menuItems!!.size)
      menuItems!!.forEach { it.writeToParcel(dest, 0) }
    } else {
      dest.writeInt(0)
    }
    dest.writeInt(systemAccessLevel)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Ingredient> = object : Parcelable.Creator<Ingredient> {
      override fun createFromParcel(source: Parcel): Ingredient {

        val id = source.readInt()
        val name = source.readString()
        val type = source.readInt()

        val typesSize = source.readInt()
        val typesList = mutableListOf<Int>()
        // Counting downTo 1 runs typesSize times: a count of 3 reads three ints, and a count of 0
        // reads none.
        for (i in typesSize downTo 1) {
          typesList.add(source.readInt())
        }

        val isAllergen = (source.readInt() != 0)

        val image = source.readString()
        val description = source.readString()

        val numberOfRestaurants = source.readInt()
        // Capacity comes from the written count, and each iteration lets RestaurantSimple consume
        // its own fields from the same Parcel.
        val restaurants: ArrayList<RestaurantSimple> = ArrayList(numberOfRestaurants)
        for (i in numberOfRestaurants downTo 1) {
          restaurants.add(RestaurantSimple.CREATOR.createFromParcel(source))
        }

        // A non-zero marker precedes the menu items; zero means the list is null.
        val hasMenuItems = source.readInt() != 0
        val menuItems: ArrayList<MenuItemSimple>? =
                if (!hasMenuItems) null else {
                  val numberOfMenuItems = source.readInt()
                  val list: ArrayList<MenuItemSimple> = ArrayList(numberOfMenuItems)
                  for (i in numberOfMenuItems downTo 1) {
                    list.add(MenuItemSimple.CREATOR.createFromParcel(source))
                  }
                  list
                }
        val systemAccessLevel = source.readInt()
        // Arguments are positional in constructor order, so restaurants precedes menuItems and
        // systemAccessLevel comes last.
        return Ingredient(
                id, name, type,
                typesList,
                isAllergen,
                image,
                description,
                restaurants, menuItems,
                systemAccessLevel)
      }

      override fun newArray(size: Int): Array<Ingredient?> = arrayOfNulls(size)
    }
  }


}
