/*
 * Holds a menu item's id, name, images and menu category as mapped from JSON by Gson, and moves it
 * between Android components through a Parcel. writeToParcel and createFromParcel must keep the
 * same field order: id, name, the image count followed by each image, then a 0/1 flag, and the
 * category only when the flag is set.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategorySimple

data class MenuItemPair(
    @SerializedName("id")
    var id: Int=0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("images")
    var images: List<MediaFileObject> = emptyList(),
    @SerializedName("menuCategory")
    var category: DishMenuCategorySimple? = null
) : Parcelable {
    /**
     * Returns the first image whose file name is neither null nor empty, skipping earlier blank
     * ones; an empty list or all-blank names give null.
     */
    fun getImageFileName(): String? {
        for (image in images) {
            if (!TextUtils.isEmpty(image.fileName)) {
                return image.fileName
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeString(this.name)
        parcel.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(parcel, 0)
        }
        // The flag tells the reader whether category data follows; with two images and a category
        // the parcel holds id, name, 2, both images, 1, category.
        if (category != null) {
            parcel.writeInt(1)
            category?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MenuItemPair> {
        override fun createFromParcel(parcel: Parcel): MenuItemPair {
            val id = parcel.readInt()
            val name = parcel.readString()
            val size = parcel.readInt()
            val images: MutableList<MediaFileObject> = ArrayList<MediaFileObject>(size)
            for (i in 0 until size) {
                images.add(MediaFileObject.createFromParcel(parcel))
            }
            val category: DishMenuCategorySimple?
            val hasCategory = parcel.readInt()
            category = if (hasCategory != 0) {
                DishMenuCategorySimple.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return MenuItemPair(id, name, images, category)
        }

        override fun newArray(size: Int): Array<MenuItemPair?> {
            return arrayOfNulls(size)
        }
    }
}
