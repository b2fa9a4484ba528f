/*
 * Holds one menu item, mapped from JSON by Gson through the @SerializedName keys, and lets Android
 * pass it between components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order and shape that writeToParcel writes them, so adding, removing or reordering a field means
 * changing both in step. Nullable numbers and nullable lists carry an int presence flag, lists
 * also carry their size, and nested objects use their own writeToParcel and CREATOR. Android calls
 * CREATOR to rebuild instances, and imageFileName picks a file name from images.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategorySimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions

/**
 * category has no default and is the only parameter that must always be supplied, so Gson input
 * and parcels alike are expected to provide it.
 */
data class MenuItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("images")
    var images: List<MediaFileObject> = emptyList(),
    @SerializedName("cookingTime")
    var cookingTime: Int? = null,
    @SerializedName("weight")
    var weight: String? = null,
    @SerializedName("calories")
    var calories: Int? = null,
    @SerializedName("currency")
    var currency: Int? = null,
    @SerializedName("menuItemIngredients")
    var menuItemIngredients: List<Ingredient>? = null,
    @SerializedName("menuItemAdditionalIngredients")
    var menuItemAdditionalIngredients: List<Ingredient>? = null,
    @SerializedName("menuItemsPairs")
    var menuItemsPairs: List<MenuItemSimple>? = null,
    @SerializedName("menuCategory")
    var category: DishMenuCategorySimple,
    @SerializedName("menuItemRestaurants")
    var restaurants: List<RestaurantSimple>? = null,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
): Parcelable{

    /**
     * Each read mirrors writeToParcel. For price, a leading 0 means null and no double follows,
     * while 1 is followed by the value. A list flag of 1 is followed by a count n and then n
     * nested records. images has no flag because it is never null, only a size. Lists come back as
     * new ArrayList instances.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        arrayListOf<MediaFileObject>().apply { repeat(parcel.readInt()) { add(MediaFileObject.CREATOR.createFromParcel(parcel)) } },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) arrayListOf<Ingredient>().apply { repeat(parcel.readInt()) { add(Ingredient.CREATOR.createFromParcel(parcel)) } } else null,
        if (parcel.readInt() != 0) arrayListOf<Ingredient>().apply { repeat(parcel.readInt()) { add(Ingredient.CREATOR.createFromParcel(parcel)) } } else null,
        if (parcel.readInt() != 0) arrayListOf<MenuItemSimple>().apply { repeat(parcel.readInt()) { add(MenuItemSimple.CREATOR.createFromParcel(parcel)) } } else null,
        DishMenuCategorySimple.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) arrayListOf<RestaurantSimple>().apply { repeat(parcel.readInt()) { add(RestaurantSimple.CREATOR.createFromParcel(parcel)) } } else null,
        parcel.readInt()
    )

    /**
     * Returns the first image whose fileName is neither null nor empty, or null when images is
     * empty or no image has one.
     */
    val imageFileName: String?
    get() {
        var res: String? = null
        for (image in images){
            if(!TextUtils.isEmpty(image.fileName)) {
                res = image.fileName
                break
            }
        }
        return res
    }

    /**
     * Strings go through writeString, which handles null itself, so they need no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // For example, price 12.5 writes 1 then 12.5, and a null price writes only 0. The
        // constructor's readInt() != 0 check relies on this to decide whether to read the double.
        if(price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        } else parcel.writeInt(0)
        // images is non-nullable, so only its size is written. An empty list writes 0 and no
        // records.
        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, 0)
        }
        if(cookingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(cookingTime!!)
        } else parcel.writeInt(0)
        parcel.writeString(weight)
        if(calories != null){
            parcel.writeInt(1)
            parcel.writeInt(calories!!)
        } else parcel.writeInt(0)
        if(currency != null){
            parcel.writeInt(1)
            parcel.writeInt(currency!!)
        } else parcel.writeInt(0)
        // A non-null but empty list writes 1 then 0, which reads back as an empty list rather than
        // null. With two ingredients, it writes 1, 2 and then both records.
        if(menuItemIngredients != null){
            parcel.writeInt(1)
            parcel.writeInt(menuItemIngredients!!.size)
            menuItemIngredients!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)
        if(menuItemAdditionalIngredients != null){
            parcel.writeInt(1)
            parcel.writeInt(menuItemAdditionalIngredients!!.size)
            menuItemAdditionalIngredients!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)
        if(menuItemsPairs != null){
            parcel.writeInt(1)
            parcel.writeInt(menuItemsPairs!!.size)
            menuItemsPairs!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)
        // category is written with no flag because the field is non-null, and the constructor
        // reads it unconditionally at the same position.
        category.writeToParcel(parcel, 0)
        if(restaurants != null){
            parcel.writeInt(1)
            parcel.writeInt(restaurants!!.size)
            restaurants!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)
        // This must stay the last value written, because the constructor's final readInt takes it.
        parcel.writeInt(systemAccessLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field with that name to rebuild Parcelable
     * objects. newArray returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<MenuItem> {
        override fun createFromParcel(parcel: Parcel): MenuItem {
            return MenuItem(parcel)
        }

        override fun newArray(size: Int): Array<MenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
