/*
 * Holds a simple menu item in a parcelable form for the UI and converts it to and from the API
 * MenuItemSimple. Its parcel layout matches the pair entity's without the type field: id, name,
 * image count, images, then a presence flag and an optional category. The Mapper routes the
 * category through MapperDish in both directions.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.menu.MenuItemSimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject

data class MenuItemSimpleViewEntity(
        var id: Int = 0,
        var name: String? = null,
        var images: List<MediaObject> = emptyList(),
        var menuCategory: MenuCategorySimpleViewEntity? = null
) : Parcelable {

    /**
     * Returns the first image whose fileName is non-empty, or null when the list is empty or every
     * name is empty. For example, ["", "x.png"] gives "x.png".
     */
    val imageFileName: String?
        get() {
            images?.let {
                for (image in it) {
                    if (!TextUtils.isEmpty(image.fileName)) {
                        return image.fileName
                    }
                }
            }
            return null
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match Creator.createFromParcel exactly, since the reader relies only on
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(parcel, 0)
        }
        // Writes flag 1 and then the category, or only flag 0, so the reader knows whether a
        // category record follows.
        if (menuCategory != null) {
            parcel.writeInt(1)
            menuCategory!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<MenuItemSimpleViewEntity> {
        override fun createFromParcel(source: Parcel): MenuItemSimpleViewEntity {
            val id = source.readInt()
            val name = source.readString()
            var size = source.readInt()
            val images = ArrayList<MediaObject>(size)
            // Consumes exactly the number of images that were written; a count of 0 leaves the
            // list empty.
            while (size != 0) {
                images.add(MediaObject.CREATOR.createFromParcel(source))
                size--
            }
            // Any non-zero flag makes the reader parse a category record.
            val category: MenuCategorySimpleViewEntity? = if (source.readInt() != 0)
                MenuCategorySimpleViewEntity.CREATOR
                        .createFromParcel(source)
            else null
            return MenuItemSimpleViewEntity(id, name, images, category)
        }

        override fun newArray(size: Int): Array<MenuItemSimpleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<MenuItemSimple, MenuItemSimpleViewEntity> {
        /**
         * Maps images one by one through MediaObject.mapper; a null menuCategory stays null and
         * never reaches MapperDish.
         */
        override fun fromEntity(type: MenuItemSimple): MenuItemSimpleViewEntity {
            return MenuItemSimpleViewEntity(id = type.id, name = type.name,
                    images = type.images.map { MediaObject.mapper.fromEntity(it) },
                    menuCategory = type.menuCategory?.let {
                        MenuCategorySimpleViewEntity.MapperDish().fromEntity(it)
                    })
        }

        /**
         * Mirrors fromEntity field for field, mapping the category back through MapperDish.
         */
        override fun toEntity(type: MenuItemSimpleViewEntity): MenuItemSimple {
            return MenuItemSimple(id = type.id, name = type.name,
                    images = type.images.map { MediaObject.mapper.toEntity(it) },
                    menuCategory = type.menuCategory?.let {
                        MenuCategorySimpleViewEntity.MapperDish().toEntity(it)
                    })
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItemSimpleViewEntity> = Creator()
    }
}
