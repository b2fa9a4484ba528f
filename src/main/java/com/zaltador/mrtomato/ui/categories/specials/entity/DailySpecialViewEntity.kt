/*
 * Carries one daily special's data in the UI layer, makes it a Parcelable so it can be passed
 * between Android components, and converts it to and from the API's DailySpecial. The Parcel
 * constructor rebuilds the object by reading values in exactly the order writeToParcel writes
 * them, so the two must change together. Each nested list is written as a count followed by its
 * items, each serialized by that item type's own Parcelable code. The nested Mapper copies fields
 * one to one, hands nested menu, wine and view items to their own mappers, and reduces restaurants
 * to id and name.
 */
package com.zaltador.mrtomato.ui.categories.specials.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecial
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecialRestaurant
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.parcelize.parcelableCreator

/**
 * dailySpecialRestaurants is the only property without a default and is non-null, so every caller,
 * including the Parcel constructor and the mapper, must supply a list, possibly empty.
 */
data class DailySpecialViewEntity(
    var id: Int = 0,
    var createDateTime: String? = null,
    var deleteDateTime: String? = null,
    var createUserRole: String? = null,
    var name: String? = null,
    var description: String? = null,
    var price: Double? = null,
    var currency: String? = null,
    var mediaFiles: List<MediaObject>? = null,
    var dailySpecialRestaurants: List<RestaurantSimpleViewEntity>,
    var dailySpecialMenuItems: List<DailySpecialMenuItemViewEntity>? = null,
    var dailySpecialWineItems: List<DailySpecialWineItemViewEntity>? = null,
    var dailySpecialViews: List<DailySpecialViewItemViewEntity>? = null,
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable{
    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0){
            // The double is read only after a non-zero flag, so the stream stays aligned with
            // writeToParcel, which omits the value entirely when price is null.
            parcel.readDouble()
        } else {
          null
        },
        parcel.readString(),
        if (parcel.readInt() != 0){
            // The size follows the presence flag: three media files are written as 1, 3 and then
            // three objects, so this reads 3 and calls createFromParcel three times, each
            // consuming one object's bytes.
            val size = parcel.readInt()
            mutableListOf<MediaObject>().apply {
                repeat(size){
                    add(MediaObject.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        kotlin.run {
            // No presence flag precedes this list because the property is non-null; only the count
            // is read, and a count of 0 gives an empty list.
            val size = parcel.readInt()
            mutableListOf<RestaurantSimpleViewEntity>().apply {
                repeat(size){
                    add( RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() != 0){
            val size = parcel.readInt()
            mutableListOf<DailySpecialMenuItemViewEntity>().apply {
                repeat(size){
                    // parcelableCreator looks up the Parcelable.Creator for the reified type, so
                    // items are read by that class's own parcel logic.
                    add(parcelableCreator<DailySpecialMenuItemViewEntity>().createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0){
            val size = parcel.readInt()
            mutableListOf<DailySpecialWineItemViewEntity>().apply {
                repeat(size){
                    add(parcelableCreator<DailySpecialWineItemViewEntity>().createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0){
            val size = parcel.readInt()
            mutableListOf<DailySpecialViewItemViewEntity>().apply {
                repeat(size){
                    add(DailySpecialViewItemViewEntity.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readInt()

    )

    /**
     * Strings go through writeString, which encodes null itself, so only the Double and the
     * nullable lists need an explicit flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(createDateTime)
        parcel.writeString(deleteDateTime)
        parcel.writeString(createUserRole)
        parcel.writeString(name)
        parcel.writeString(description)
        // A price of 9.5 writes 1 and then 9.5; a null price writes only 0, matching the
        // conditional read in the constructor.
        if (price != null){
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(currency)
        if (mediaFiles != null){
            parcel.writeInt(1)
            parcel.writeInt(mediaFiles!!.size)
            // Each item writes itself with flags 0, directly after the count, so the constructor
            // can read exactly that many items in sequence.
            mediaFiles?.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        // The restaurant list always writes its count even when the list is empty, because the
        // constructor reads this count unconditionally.
        parcel.writeInt(dailySpecialRestaurants.size)
        dailySpecialRestaurants.forEach {
            it.writeToParcel(parcel,0)
        }
        if (dailySpecialMenuItems != null){
            parcel.writeInt(1)
            parcel.writeInt(dailySpecialMenuItems!!.size)
            dailySpecialMenuItems?.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (dailySpecialWineItems != null){
            parcel.writeInt(1)
            parcel.writeInt(dailySpecialWineItems!!.size)
            dailySpecialWineItems!!.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (dailySpecialViews != null){
            parcel.writeInt(1)
            parcel.writeInt(dailySpecialViews!!.size)
            dailySpecialViews?.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(systemAccessLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable readers
     * use to build instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<DailySpecialViewEntity> {
        override fun createFromParcel(parcel: Parcel): DailySpecialViewEntity {
            return DailySpecialViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<DailySpecialViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * toEntity converts the view entity back to the API model, and fromEntity converts the API
     * model into the view entity.
     */
    class Mapper : BaseEntityMapper<DailySpecial, DailySpecialViewEntity>{
        override fun toEntity(type: DailySpecialViewEntity): DailySpecial {
            return DailySpecial(
                id = type.id,
                createDateTime = type.createDateTime,
                deleteDateTime = type.deleteDateTime,
                createUserRole = type.createUserRole,
                name = type.name,
                description = type.description,
                price = type.price,
                mediaFiles = type.mediaFiles?.map { MediaObject.mapper.toEntity(it) },
                dailySpecialRestaurants = type.dailySpecialRestaurants.map {
                    // Only id and name are carried over, because RestaurantSimpleViewEntity holds
                    // no other restaurant data to copy.
                    DailySpecialRestaurant(
                        id = it.id,
                        name = it.name
                    )
                },
                dailySpecialMenuItems = type.dailySpecialMenuItems?.map { DailySpecialMenuItemViewEntity.Mapper().toEntity(it) },
                dailySpecialWineItems = type.dailySpecialWineItems?.map { DailySpecialWineItemViewEntity.Mapper().toEntity(it) },
                dailySpecialViews = type.dailySpecialViews?.map { DailySpecialViewItemViewEntity.Mapper().toEntity(it) },
                systemAccessLevel = type.systemAccessLevel
            )
        }


        /**
         * The API model's restaurant list can be null, so it is turned into an empty list to meet
         * the view entity's non-null property, while the other nullable lists stay null.
         */
        override fun fromEntity(type: DailySpecial): DailySpecialViewEntity {
            return DailySpecialViewEntity(
                id = type.id,
                createDateTime = type.createDateTime,
                deleteDateTime = type.deleteDateTime,
                createUserRole = type.createUserRole,
                name = type.name,
                description = type.description,
                price = type.price,
                mediaFiles = type.mediaFiles?.map { MediaObject.mapper.fromEntity(it) },
                dailySpecialRestaurants = type.dailySpecialRestaurants?.map {
                    RestaurantSimpleViewEntity(
                        id = it.id,
                        name = it.name
                    )
                } ?: emptyList(),
                dailySpecialMenuItems = type.dailySpecialMenuItems?.map { DailySpecialMenuItemViewEntity.Mapper().fromEntity(it) },
                dailySpecialWineItems = type.dailySpecialWineItems?.map { DailySpecialWineItemViewEntity.Mapper().fromEntity(it) },
                dailySpecialViews = type.dailySpecialViews?.map { DailySpecialViewItemViewEntity.Mapper().fromEntity(it) },
                systemAccessLevel = type.systemAccessLevel
            )
        }

    }
}
