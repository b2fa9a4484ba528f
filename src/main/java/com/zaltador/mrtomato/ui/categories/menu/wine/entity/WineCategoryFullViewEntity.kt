/*
 * Holds a full wine category as a Parcelable view model and maps it to and from the API
 * WineCategoryFull. The category carries media, visibility, order index, wine items, restaurants,
 * permissions and access level. writeToParcel writes the fields in declaration order, with a 1/0
 * presence flag before each nullable object and a size before each list. The Parcel constructor
 * reads exactly that sequence, so a new field must be added at the same position in both. The
 * Mapper converts media, wine items and restaurants through their own mappers, and passes
 * permissions and systemAccessLevel through unchanged.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategoryFull
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

data class WineCategoryFullViewEntity(
    var id: Int = 0,

    var name: String? = null,

    var mediaFile: MediaObject? = null,

    var isShown: Boolean = true,

    var index: Int = 0,

    var wineItems: MutableList<WineMenuItemSimpleViewEntity> = mutableListOf(),

    var restaurants: List<RestaurantSimpleViewEntity>? = null,

    var permissions: RolesPermissions? = null,

    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
) : Parcelable {
    /**
     * Constructor arguments are evaluated left to right, and that order keeps each read in step
     * with the matching write in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        {
            // A nonzero flag means a MediaObject record follows. Zero means null, and nothing else
            // was written for this field.
            if (parcel.readInt() != 0) MediaObject.CREATOR.createFromParcel(parcel) else null
        }.invoke(),
        parcel.readInt() != 0,
        parcel.readInt(),
        {
            val list = mutableListOf<WineMenuItemSimpleViewEntity>()
            for (i in 0 until parcel.readInt()) {
                // parcelableCreator looks up the Parcelable.Creator of the item type, and that
                // creator is then called once per stored item.
                list.add(parcelableCreator<WineMenuItemSimpleViewEntity>().createFromParcel(parcel))
            }
            list
        }.invoke(),
        {
            // Restaurants use two ints, a presence flag and then a count. A null list writes just
            // 0, while an empty list writes 1 and then 0, so null and empty stay distinct after a
            // round trip.
            if (parcel.readInt() != 0) {
                val list = mutableListOf<RestaurantSimpleViewEntity>()
                for (i in 0 until parcel.readInt()) {
                    list.add(RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel))
                }
                list
            } else null
        }.invoke(),
        {
            if (parcel.readInt() != 0) RolesPermissions.createFromParcel(parcel) else null
        }.invoke(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        if (mediaFile != null) {
            parcel.writeInt(1)
            // mediaFile is a var property, so Kotlin cannot smart-cast it after the null check and
            // the non-null assertion is needed here.
            mediaFile!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        parcel.writeInt(if (isShown) 1 else 0)
        parcel.writeInt(index)
        // wineItems is non-nullable, so only its size is written and no presence flag is written
        // before it.
        parcel.writeInt(wineItems.size)
        for (item in wineItems) {
            item.writeToParcel(parcel, 0)
        }
        if (restaurants != null) {
            parcel.writeInt(1)
            parcel.writeInt(restaurants!!.size)
            for (item in restaurants!!) {
                item.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)
        if (permissions != null) {
            parcel.writeInt(1)
            permissions!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        // This value is written last to match the final readInt in the Parcel constructor.
        parcel.writeInt(systemAccessLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WineCategoryFullViewEntity> {
        override fun createFromParcel(parcel: Parcel): WineCategoryFullViewEntity {
            return WineCategoryFullViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<WineCategoryFullViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<WineCategoryFull, WineCategoryFullViewEntity> {
        override fun fromEntity(type: WineCategoryFull): WineCategoryFullViewEntity {
            return WineCategoryFullViewEntity(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile?.let {
                    MediaObject.mapper.fromEntity(it)
                },
                isShown = type.isShown,
                index = type.index,
                wineItems = type.wineItems.map {
                    WineMenuItemSimpleViewEntity.Mapper().fromEntity(it)
                }.toMutableList(),
                restaurants = type.restaurants?.map {
                    RestaurantSimpleViewEntity.Mapper().fromEntity(it)
                },
                permissions = type.permissions,
                systemAccessLevel = type.systemAccessLevel,
            )
        }

        override fun toEntity(type: WineCategoryFullViewEntity): WineCategoryFull {
            return WineCategoryFull(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile?.let {
                    MediaObject.mapper.toEntity(it)
                },
                isShown = type.isShown,
                index = type.index,
                wineItems = type.wineItems.map {
                    WineMenuItemSimpleViewEntity.Mapper().toEntity(it)
                }.toMutableList(),
                restaurants = type.restaurants?.map {
                    RestaurantSimpleViewEntity.Mapper().toEntity(it)
                },
                permissions = type.permissions,
                systemAccessLevel = type.systemAccessLevel,
            )
        }
    }
}
