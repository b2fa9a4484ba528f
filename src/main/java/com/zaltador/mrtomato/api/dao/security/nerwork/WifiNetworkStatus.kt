/*
 * Describes one Wi-Fi network entry for a restaurant, mapped by Gson and flattened into a Parcel
 * either on its own or inside RestaurantSecurityStatus's list.
 */
package com.zaltador.mrtomato.api.dao.security.nerwork

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WifiNetworkStatus(

        @SerializedName("wifiId")
        var wifiId: String?,

        @SerializedName("name")
        var name: String?,

        @SerializedName("restaurantId")
        var restaurantId: Int,

        @SerializedName("isActive")
        var isActive: Boolean
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads back in this same order: two strings, the id, then the flag. A
        // null wifiId or name passes through writeString and comes back null.
        parcel.writeString(wifiId)
        parcel.writeString(name)
        parcel.writeInt(restaurantId)
        parcel.writeInt((if (isActive) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<WifiNetworkStatus> {
        override fun createFromParcel(parcel: Parcel): WifiNetworkStatus {
            return WifiNetworkStatus(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WifiNetworkStatus?> {
            return arrayOfNulls(size)
        }
    }
}
