/*
 * Packs the two location flags into a Parcel as ints, 1 for true and 0 for false, and rebuilds
 * them in the same order.
 */
package com.zaltador.mrtomato.ui.security.common

import android.os.Parcel
import android.os.Parcelable

data class LocationStateBundle(
    val isLocationServicesEnabled: Boolean = false,
    val isLocationPermissionsGranted: Boolean = false
) : Parcelable {

    /**
     * True only when location services are enabled and permissions are granted.
     */
    val isAllEnabled: Boolean
        get() = isLocationServicesEnabled && isLocationPermissionsGranted

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLocationServicesEnabled) 1 else 0)
        parcel.writeInt(if (isLocationPermissionsGranted) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LocationStateBundle> {
        override fun createFromParcel(parcel: Parcel): LocationStateBundle {
            // Reads in the same order writeToParcel writes, services first; any nonzero int counts
            // as true.
            return LocationStateBundle(parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LocationStateBundle?> {
            return arrayOfNulls(size)
        }
    }
}
