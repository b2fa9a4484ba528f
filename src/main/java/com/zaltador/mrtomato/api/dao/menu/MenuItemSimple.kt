/*
 * Carries a simple menu item's id, name, images and menu category from Gson-parsed JSON and
 * serializes it for Android Parcel transfer. writeToParcel emits the fields in a fixed sequence
 * that createFromParcel reads back in the same order, so adding or moving a field means changing
 * both together.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategorySimple

data class MenuItemSimple(
    @SerializedName("id")
    var id: Int=0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("images")
    var images: List<MediaFileObject> = emptyList(),
    @SerializedName("menuCategory")
    var menuCategory: DishMenuCategorySimple? = null,

    ) : Parcelable {
    /**
     * Scans images in list order and returns the first file name that TextUtils treats as
     * non-empty, or null when none qualifies.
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
        if (menuCategory != null) {
            parcel.writeInt(1)
            menuCategory?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MenuItemSimple> {
        override fun createFromParcel(parcel: Parcel): MenuItemSimple {
            val id = parcel.readInt()
            val name = parcel.readString()
            // The count written by writeToParcel sets both the list capacity and how many images
            // are read; a count of zero leaves the list empty and moves straight to the category
            // flag.
            val size = parcel.readInt()

            val images: MutableList<MediaFileObject> = ArrayList<MediaFileObject>(size)

            for (i in 0 until size) {
                val image = MediaFileObject.createFromParcel(parcel)
                images.add(image)
            }

            val category: DishMenuCategorySimple?
            val hasCategory = parcel.readInt()
            // Any nonzero flag means a category follows; writeToParcel only ever writes 1 or 0
            // here.
            if (hasCategory != 0) {
                category = DishMenuCategorySimple.CREATOR.createFromParcel(parcel)
            } else {
                category = null
            }

            return MenuItemSimple(id, name, images, category)
        }

        override fun newArray(size: Int): Array<MenuItemSimple?> {
            return arrayOfNulls(size)
        }
    }
}
