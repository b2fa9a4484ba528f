/*
 * Parcelable latitude and longitude pair, written to and read from the parcel as two doubles,
 * latitude first.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

import android.os.Parcel
import android.os.Parcelable

data class CoordinatesViewEntity(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
    ) : Parcelable {
    /**
     * Only the exact point (0.0, 0.0), which is also the default, counts as empty; for example
     * CoordinatesViewEntity() returns true and (0.0, 5.0) returns false.
     */
    fun isEmpty(): Boolean {
        return latitude == 0.0 && longitude == 0.0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    companion object CREATOR: Parcelable.Creator<CoordinatesViewEntity> {
        override fun createFromParcel(parcel: Parcel): CoordinatesViewEntity {
            return CoordinatesViewEntity(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<CoordinatesViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
