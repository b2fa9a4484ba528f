/*
 * Parcelable request that carries a restId, an enabled flag, coordinates and a radius. The fields
 * go into the parcel in declaration order, with the nested values written inline by their own
 * writers. CREATOR reads them back in exactly that order, which differs from the order
 * AddressViewEntity uses.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

import android.os.Parcel
import android.os.Parcelable

data class GeoSecurityStateRequest(
        val restId: Int,
        val isEnabled: Boolean,
        val coordinates: CoordinatesViewEntity,
        val radius: RadiusViewEntity
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(restId)
        // The flag is stored as an int: true is written as 1, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
        coordinates.writeToParcel(parcel, 0)
        radius.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GeoSecurityStateRequest> {
        override fun createFromParcel(parcel: Parcel): GeoSecurityStateRequest {
            return GeoSecurityStateRequest(
                restId = parcel.readInt(),
                isEnabled = parcel.readInt() != 0,
                coordinates = CoordinatesViewEntity.createFromParcel(parcel),
                radius = RadiusViewEntity.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GeoSecurityStateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
