/*
 * Holds a menu pairing item in a parcelable form for the UI and converts it to and from two API
 * pairing types and two API menu item types. The nested mappers and the companion `from` functions
 * build instances. Each one sets `type` to 1 and uses MapperDish for the category, or sets it to 2
 * and uses MapperWine. writeToParcel and Creator.createFromParcel share one field order, so a
 * change on one side must be mirrored on the other.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.menu.MenuItemPair
import com.zaltador.mrtomato.api.dao.menu.WineMenuItemPair
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.mapper.MediaObjectMapper

data class MenuItemPairViewEntity(
        var id: Int = 0,
        var name: String? = null,
        var type: Int = 0,
        var images: List<MediaObject> = emptyList(),
        var category: MenuCategorySimpleViewEntity? = null
) : Parcelable {

    /**
     * Scans images in list order and returns the first non-empty fileName, recomputed on every
     * read. For example, names ["", "a.jpg", "b.jpg"] give "a.jpg", while an empty list or
     * all-empty names give null.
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
     * Writes id, name, type, the image count, each image, then a 1/0 flag that is followed by the
     * category only when the flag is 1. The parcel carries no field names, so reordering here
     * breaks every field read after the change.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        // The count prefix tells the reader how many MediaObject records to consume before it
        // reaches the category flag.
        parcel.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(parcel, 0)
        }
        if (category != null) {
            parcel.writeInt(1)
            category!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<MenuItemPairViewEntity> {
        /**
         * Rebuilds an entity by reading the fields in exactly the order writeToParcel wrote them.
         */
        override fun createFromParcel(source: Parcel): MenuItemPairViewEntity {
            val id = source.readInt()
            val name = source.readString()
            val type = source.readInt()
            var size = source.readInt()
            val images = ArrayList<MediaObject>(size)
            // Reads exactly `size` images; with a count of 0 the loop is skipped and the list
            // stays empty.
            while (size != 0) {
                images.add(MediaObject.CREATOR.createFromParcel(source))
                size--
            }
            // A non-zero flag means a category record follows, and 0 means none was written, so
            // category is null.
            val category: MenuCategorySimpleViewEntity? = if (source.readInt() != 0)
                MenuCategorySimpleViewEntity.CREATOR
                        .createFromParcel(source)
            else null
            return MenuItemPairViewEntity(id, name, type, images, category)
        }

        override fun newArray(size: Int): Array<MenuItemPairViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class MenuItemPairMapper : BaseEntityMapper<MenuItemPair, MenuItemPairViewEntity> {
        /**
         * Stamps type 1, converts each image through MediaObject.mapper and passes a present
         * category through MapperDish. A null category stays null.
         */
        override fun fromEntity(type: MenuItemPair): MenuItemPairViewEntity {
            return MenuItemPairViewEntity(id = type.id, name = type.name, type = 1,
                    images = type.images.map { MediaObject.mapper.fromEntity(it) },
                    category = type.category?.let {
                        MenuCategorySimpleViewEntity.MapperDish().fromEntity(it)
                    })
        }

        /**
         * The API pair has no type field, so type is dropped here, and mapping the result back
         * with fromEntity sets it to 1 again.
         */
        override fun toEntity(type: MenuItemPairViewEntity): MenuItemPair {
            return MenuItemPair(id = type.id, name = type.name,
                    images = type.images.map { MediaObject.mapper.toEntity(it) },
                    category = type.category?.let {
                        MenuCategorySimpleViewEntity.MapperDish().toEntity(it)
                    })
        }
    }

    class WineMenuItemPairMapper : BaseEntityMapper<WineMenuItemPair, MenuItemPairViewEntity> {
        /**
         * Works like MenuItemPairMapper but stamps type 2 and uses MapperWine for the category.
         */
        override fun fromEntity(type: WineMenuItemPair): MenuItemPairViewEntity {
            return MenuItemPairViewEntity(
                    id = type.id, name = type.name, type = 2,
                    images = type.images.map { MediaObject.mapper.fromEntity(it) },
                    category = type.category?.let {
                        MenuCategorySimpleViewEntity.MapperWine().fromEntity(it)
                    })
        }

        /**
         * type is dropped here as well; fromEntity restores it as 2.
         */
        override fun toEntity(type: MenuItemPairViewEntity): WineMenuItemPair {
            return WineMenuItemPair(id = type.id, name = type.name,
                    images = type.images.map { MediaObject.mapper.toEntity(it) },
                    category = type.category?.let {
                        MenuCategorySimpleViewEntity.MapperWine().toEntity(it)
                    })
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItemPairViewEntity> = Creator()

        /**
         * Builds a type-1 entity from a dish menu item; the category goes to MapperDish without a
         * null check.
         */
        fun from(dishMenuItem: DishMenuItem): MenuItemPairViewEntity {
            return MenuItemPairViewEntity(
                    id = dishMenuItem.id, name = dishMenuItem.name,
                    images = dishMenuItem.images.map { MediaObjectMapper().fromEntity(it) },
                    category = MenuCategorySimpleViewEntity.MapperDish().fromEntity(dishMenuItem.category),
                    type = 1)
        }

        /**
         * Builds a type-2 entity from an alcohol menu item, taking its images from mediaFiles and
         * its category through MapperWine.
         */
        fun from(wineMenuItem: AlcoholMenuItem): MenuItemPairViewEntity {
            return MenuItemPairViewEntity(
                    id = wineMenuItem.id, name = wineMenuItem.name,
                    images = wineMenuItem.mediaFiles.map { MediaObjectMapper().fromEntity(it) },
                    category = MenuCategorySimpleViewEntity.MapperWine().fromEntity(wineMenuItem.category),
                    type = 2)
        }
    }
}
