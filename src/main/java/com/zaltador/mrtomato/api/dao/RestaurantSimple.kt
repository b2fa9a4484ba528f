/*
 * Minimal restaurant reference, an id and a name, read from JSON by Gson and passed between
 * screens as a Parcel holding an int followed by a nullable string.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RestaurantSimple(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null
) : Parcelable {

    /**
     * Writes id, then name; createFromParcel reads them in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestaurantSimple> {
        override fun createFromParcel(parcel: Parcel): RestaurantSimple {
            // Arguments are read in writeToParcel's order; a null name written by writeString
            // comes back as null.
            return RestaurantSimple(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RestaurantSimple?> {
            return arrayOfNulls(size)
        }
    }
}
