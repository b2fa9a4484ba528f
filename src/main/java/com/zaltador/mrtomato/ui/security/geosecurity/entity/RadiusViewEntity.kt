/*
 * Stores a geo-security radius as an integer and a unit code, converts it to meters, and writes
 * both ints into a Parcel so it can be embedded in another entity's parcel.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity

data class RadiusViewEntity(
    val value: Int = 2,
    val lengthUnitType: Int = RestaurantGeoSecurity.LengthUnitType.Mile
) : Parcelable {

    /**
     * Example: value 2 in miles gives 2 × 1.609344 = 3.218688 km, which is 3218.688 m; any other
     * unit code is taken as kilometers, so 2 gives 2000.0 m.
     */
    val radiusInMeters: Double get() {
        // Unit type 1 is miles, converted to kilometers here
        val inKm = when (lengthUnitType) {
            RestaurantGeoSecurity.LengthUnitType.Mile -> value * 1.609344
            else -> value.toDouble()
        }

        return inKm * 1000
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        parcel.writeInt(lengthUnitType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadiusViewEntity> {
        override fun createFromParcel(parcel: Parcel): RadiusViewEntity {
            // Reads the two ints in the same order writeToParcel wrote them; swapping either side
            // would swap value and unit.
            return RadiusViewEntity(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RadiusViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
