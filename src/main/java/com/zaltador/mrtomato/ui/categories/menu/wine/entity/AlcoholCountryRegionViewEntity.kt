/*
 * A country region view model that passes between Android components as a Parcelable and converts
 * to and from the API region type through its nested Mapper.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountryRegion
import com.zaltador.mrtomato.common.BaseEntityMapper

class AlcoholCountryRegionViewEntity(
    var id: Int = 0,
    val name: String,
) : Parcelable {

    /**
     * Copies both fields one-to-one in each direction, so a round trip keeps id and name
     * unchanged.
     */
    class Mapper : BaseEntityMapper<AlcoholCountryRegion, AlcoholCountryRegionViewEntity> {
        override fun toEntity(type: AlcoholCountryRegionViewEntity): AlcoholCountryRegion {
            return AlcoholCountryRegion(
                id = type.id,
                name = type.name,
            )
        }

        override fun fromEntity(type: AlcoholCountryRegion): AlcoholCountryRegionViewEntity {
            return AlcoholCountryRegionViewEntity(
                id = type.id,
                name = type.name,
            )
        }
    }

    /**
     * The write order of an Int, then a String must match the read order in createFromParcel, or
     * the fields will be misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlcoholCountryRegionViewEntity> {

        /**
         * Reads in the same order that writeToParcel writes. The !! holds because name is non-null
         * and is always written as a string.
         */
        override fun createFromParcel(parcel: Parcel): AlcoholCountryRegionViewEntity {
            return AlcoholCountryRegionViewEntity(
                parcel.readInt(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AlcoholCountryRegionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

}
