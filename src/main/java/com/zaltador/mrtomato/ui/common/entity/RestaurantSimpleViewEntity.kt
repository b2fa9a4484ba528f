/*
 * Holds a restaurant's id and name for the UI. Mapper converts it to and from RestaurantSimple,
 * and Parcelable support lets it travel in a Parcel alone or nested inside another view entity's
 * parcel.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.common.BaseEntityMapper

data class RestaurantSimpleViewEntity(
        var id: Int = 0,
        var name: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes only the id and then the name, with no presence marker; a parent that nests this
     * object writes its own null marker before calling it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    class Mapper : BaseEntityMapper<RestaurantSimple, RestaurantSimpleViewEntity> {

        override fun toEntity(type: RestaurantSimpleViewEntity): RestaurantSimple {
            return RestaurantSimple(
                    type.id,
                    type.name
            )
        }

        override fun fromEntity(type: RestaurantSimple): RestaurantSimpleViewEntity {
            return RestaurantSimpleViewEntity(
                    type.id,
                    type.name
            )
        }
    }

    class Creator : Parcelable.Creator<RestaurantSimpleViewEntity> {
        /**
         * Reads the int and then the string, matching writeToParcel; a name written as null comes
         * back as null.
         */
        override fun createFromParcel(parcel: Parcel): RestaurantSimpleViewEntity {
            return RestaurantSimpleViewEntity(
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RestaurantSimpleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestaurantSimpleViewEntity> = Creator()
    }
}
