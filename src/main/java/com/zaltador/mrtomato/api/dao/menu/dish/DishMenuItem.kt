/*
 * Defines a dish menu entry that Gson fills from JSON using the SerializedName keys, and that
 * Android can pass between components as a Parcelable. writeToParcel writes the fields in one
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so the two
 * methods must always change together. Nullable values carry a 1 or 0 presence flag before the
 * value. Each list is written as a count followed by each element's own writeToParcel output, and
 * is rebuilt through that element type's CREATOR. imageFileName picks the first usable image name
 * from images.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.AdditionalMaterial
import com.zaltador.mrtomato.api.dao.menu.MenuItemIngredient
import com.zaltador.mrtomato.api.dao.menu.MenuItemPackagingStep
import com.zaltador.mrtomato.api.dao.menu.MenuItemPair
import com.zaltador.mrtomato.api.dao.menu.MenuItemSize
import com.zaltador.mrtomato.api.dao.menu.WineMenuItemPair
import com.zaltador.mrtomato.api.dao.permissions.Permissions

/**
 * Every property has a default except category, which is non-null, and materialLinks, which is
 * nullable. Any direct constructor call must supply both of them.
 */
data class DishMenuItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("price") var price: Double = 0.0,
    @SerializedName("cookingTime") var cookingTime: Int = 0,
    @SerializedName("weight") var weight: String? = null,
    @SerializedName("calories") var calories: Int? = null,
    @SerializedName("currency") var currency: Int? = null,
    @SerializedName("images") var images: List<MediaFileObject> = emptyList(),
    @SerializedName("systemAccessLevel") var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
    @SerializedName("menuItemIngredients") var menuItemIngredients: List<MenuItemIngredient> = emptyList(),
    @SerializedName("menuItemAdditionalIngredients") var menuItemAdditionalIngredients: List<MenuItemIngredient> = emptyList(),
    @SerializedName("menuCategory") var category: DishMenuCategorySimple,
    @SerializedName("menuItemsPairs") var menuItemsPairs: List<MenuItemPair> = emptyList(),
    @SerializedName("wineItemsPairs") var wineItemsPairs: List<WineMenuItemPair> = emptyList(),
    @SerializedName("menuItemRestaurants") var restaurants: List<RestaurantSimple> = emptyList(),
    @SerializedName("menuItemAttributes") var menuItemAttributes: List<MenuItemAttribute> = emptyList(),
    @SerializedName("sizes") var sizes: List<MenuItemSize> = emptyList(),
    @SerializedName("cookingSteps") var cookingSteps: List<DishMenuItemCookingStep> = emptyList(),
    @SerializedName("packagingSteps") var packagingSteps: List<MenuItemPackagingStep> = emptyList(),
    @SerializedName("materialLinks") var materialLinks: List<AdditionalMaterial>?) : Parcelable {
    // Returns 0, so the parcel contents are declared to hold no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the wire format that createFromParcel depends on. Inserting,
    // removing or reordering a write without the matching read shifts every later read onto the
    // wrong bytes.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(description)
        out.writeDouble(price)
        out.writeInt(cookingTime)
        out.writeString(weight)
        // A presence flag keeps null apart from a real value. For example, calories = 350 writes 1
        // then 350, while null writes only 0 and no value follows.
        if (calories != null) {
            out.writeInt(1)
            out.writeInt(calories!!)
        } else {
            out.writeInt(0)
        }
        if (currency != null) {
            out.writeInt(1)
            out.writeInt(currency!!)
        } else {
            out.writeInt(0)
        }
        // Each list is prefixed with its size. For example, two images write 2 and then two image
        // records, while an empty list writes only 0.
        out.writeInt(images.size)
        for (i in images) {
            i.writeToParcel(out, 0)
        }
        // systemAccessLevel sits between the images and the ingredients in the stream, and the
        // reader takes it at that same point.
        out.writeInt(systemAccessLevel)
        out.writeInt(menuItemIngredients.size)
        for (i in menuItemIngredients) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(menuItemAdditionalIngredients.size)
        for (i in menuItemAdditionalIngredients) {
            i.writeToParcel(out, 0)
        }
        // category is written with no flag or count because it is non-null. The reader calls
        // DishMenuCategorySimple.CREATOR at the matching position.
        category.writeToParcel(out, 0)
        out.writeInt(menuItemsPairs.size)
        for (i in menuItemsPairs) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(wineItemsPairs.size)
        for (i in wineItemsPairs) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(restaurants.size)
        for (i in restaurants) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(menuItemAttributes.size)
        for (i in menuItemAttributes) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(sizes.size)
        for (i in sizes) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(cookingSteps.size)
        for (i in cookingSteps) {
            i.writeToParcel(out, 0)
        }
        out.writeInt(packagingSteps.size)
        for (i in packagingSteps) {
            i.writeToParcel(out, 0)
        }
        // materialLinks keeps null distinct from empty. Null writes 0. An empty list writes 1 then
        // 0 and reads back as an empty list, not null.
        if (materialLinks != null) {
            out.writeInt(1)
            out.writeInt(materialLinks!!.size)
            for (i in materialLinks!!) {
                i.writeToParcel(out, 0)
            }
        } else {
            out.writeInt(0)
        }
    }

    // Walks images in list order and returns the first fileName that TextUtils.isEmpty rejects
    // neither as null nor as "". For example, names "", "a.jpg", "b.jpg" give "a.jpg". The result
    // is null when the list is empty or every name is blank.
    val imageFileName: String?
        get() {
            var imageUrl: String? = null
            for (imageFile in images) {
                if (!TextUtils.isEmpty(imageFile.fileName)) {
                    imageUrl = imageFile.fileName
                    break
                }
            }
            return imageUrl
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DishMenuItem> = object : Parcelable.Creator<DishMenuItem> {
            // Reads the fields in the same sequence writeToParcel wrote them. The nested CREATOR
            // calls each consume exactly the bytes their matching writeToParcel produced.
            override fun createFromParcel(`in`: Parcel): DishMenuItem {
                val id = `in`.readInt()
                val name = `in`.readString()
                val description = `in`.readString()
                val price = `in`.readDouble()
                val cookingTime = `in`.readInt()
                val weight = `in`.readString()
                // The flag is read first. Only a nonzero flag means the next int is the value, so
                // a 0 flag yields null without consuming another int.
                val calories: Int? = if (`in`.readInt() != 0) {
                    `in`.readInt()
                } else {
                    null
                }
                val currency: Int? = if (`in`.readInt() != 0) {
                    `in`.readInt()
                } else {
                    null
                }
                // The count is read first and used to presize the list. The loop then reads that
                // many elements, and a count of 0 leaves the list empty.
                val imagesSize = `in`.readInt()
                val images: MutableList<MediaFileObject> =
                    ArrayList(imagesSize)
                for (i in 0 until imagesSize) {
                    images.add(MediaFileObject.CREATOR.createFromParcel(`in`))
                }
                // Read here, between images and ingredients, to match the write order.
                val systemAccessLevel = `in`.readInt()
                val menuItemIngredientsSize = `in`.readInt()
                val menuItemIngredients: MutableList<MenuItemIngredient> =
                    ArrayList(menuItemIngredientsSize)
                for (i in 0 until menuItemIngredientsSize) {
                    menuItemIngredients.add(MenuItemIngredient.CREATOR.createFromParcel(`in`))
                }
                val menuItemAdditionalIngredientsSize = `in`.readInt()
                val menuItemAdditionalIngredients: MutableList<MenuItemIngredient> =
                    ArrayList(menuItemAdditionalIngredientsSize)
                for (i in 0 until menuItemAdditionalIngredientsSize) {
                    menuItemAdditionalIngredients.add(MenuItemIngredient.CREATOR.createFromParcel(`in`))
                }
                // Read at the same position category was written, with no preceding flag or count.
                val category = DishMenuCategorySimple.CREATOR.createFromParcel(`in`)
                val menuItemsPairsSize = `in`.readInt()
                val menuItemsPairs: MutableList<MenuItemPair> =
                    ArrayList(menuItemsPairsSize)
                for (i in 0 until menuItemsPairsSize) {
                    menuItemsPairs.add(MenuItemPair.CREATOR.createFromParcel(`in`))
                }
                val wineItemsPairsSize = `in`.readInt()
                val wineItemsPairs: MutableList<WineMenuItemPair> =
                    ArrayList(wineItemsPairsSize)
                for (i in 0 until wineItemsPairsSize) {
                    wineItemsPairs.add(WineMenuItemPair.CREATOR.createFromParcel(`in`))
                }
                val restaurantsSize = `in`.readInt()
                val restaurants: MutableList<RestaurantSimple> =
                    ArrayList(restaurantsSize)
                for (i in 0 until restaurantsSize) {
                    restaurants.add(RestaurantSimple.CREATOR.createFromParcel(`in`))
                }
                val menuItemAttributesSize = `in`.readInt()
                val menuItemAttributes: MutableList<MenuItemAttribute> =
                    ArrayList(menuItemAttributesSize)
                for (i in 0 until menuItemAttributesSize) {
                    menuItemAttributes.add(MenuItemAttribute.CREATOR.createFromParcel(`in`))
                }
                val sizesSize = `in`.readInt()
                val sizes: MutableList<MenuItemSize> =
                    ArrayList(sizesSize)
                for (i in 0 until sizesSize) {
                    sizes.add(MenuItemSize.CREATOR.createFromParcel(`in`))
                }
                val cookingStepsSize = `in`.readInt()
                val cookingSteps: MutableList<DishMenuItemCookingStep> =
                    ArrayList(cookingStepsSize)
                for (i in 0 until cookingStepsSize) {
                    cookingSteps.add(DishMenuItemCookingStep.CREATOR.createFromParcel(`in`))
                }
                val packagingStepsSize = `in`.readInt()
                val packagingSteps: MutableList<MenuItemPackagingStep> =
                    ArrayList(packagingStepsSize)
                for (i in 0 until packagingStepsSize) {
                    packagingSteps.add(MenuItemPackagingStep.CREATOR.createFromParcel(`in`))
                }
                // Stays null when the flag is 0. A flag of 1 followed by a count of 0 produces an
                // empty list instead.
                var materialLinks: MutableList<AdditionalMaterial>? = null
                if (`in`.readInt() != 0) {
                    val materialLinksSize = `in`.readInt()
                    materialLinks = ArrayList(materialLinksSize)
                    for (i in 0 until materialLinksSize) {
                        materialLinks.add(AdditionalMaterial.CREATOR.createFromParcel(`in`))
                    }
                }
                // The arguments are positional and follow the constructor's parameter order, so
                // the read values must line up with the declared properties.
                return DishMenuItem(id,
                    name,
                    description,
                    price,
                    cookingTime,
                    weight,
                    calories,
                    currency,
                    images,
                    systemAccessLevel,
                    menuItemIngredients,
                    menuItemAdditionalIngredients,
                    category,
                    menuItemsPairs,
                    wineItemsPairs,
                    restaurants,
                    menuItemAttributes,
                    sizes,
                    cookingSteps,
                    packagingSteps,
                    materialLinks)
            }

            // Returns an array of the requested length filled with nulls, for use when arrays of
            // DishMenuItem are unparceled.
            override fun newArray(size: Int): Array<DishMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
