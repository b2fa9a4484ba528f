/*
 * Parcelable holder for a named address with a radius and coordinates. writeToParcel writes the
 * name and then the radius and coordinates. CREATOR reads them back in that same order, so the
 * writer and the reader must change together.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

import android.os.Parcel
import android.os.Parcelable

data class AddressViewEntity(
    var name: String = "",
    var radius: RadiusViewEntity = RadiusViewEntity(),
    var coordinates: CoordinatesViewEntity
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Nested values are written inline rather than through writeParcelable, so
        // createFromParcel must call their readers directly in this order.
        radius.writeToParcel(parcel, 0)
        coordinates.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<AddressViewEntity> {
        override fun createFromParcel(parcel: Parcel): AddressViewEntity {
            return AddressViewEntity(
                parcel.readString()!!,
                RadiusViewEntity.createFromParcel(parcel),
                CoordinatesViewEntity.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AddressViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
