/*
 * Carries a restaurant's Wi-Fi security flag and its network entries, mapped by Gson and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel must agree on
 * order: the id, the flag as a 0/1 Int, the list size, then each WifiNetworkStatus in its own
 * layout.
 */
package com.zaltador.mrtomato.api.dao.security.nerwork

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RestaurantSecurityStatus(

    @SerializedName("restaurantId")
    var restaurantId: Int,

    @SerializedName("isWiFiSecurityActive")
    var isWiFiSecurityActive: Boolean,

    @SerializedName("wiFiNetworks")
    var wiFiNetworks: List<WifiNetworkStatus>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(restaurantId)
        parcel.writeInt((if (isWiFiSecurityActive) 1 else 0))
        parcel.writeInt(wiFiNetworks.size)
        for (s in wiFiNetworks)
            s.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<RestaurantSecurityStatus> {
        override fun createFromParcel(parcel: Parcel): RestaurantSecurityStatus {
            val restaurantId = parcel.readInt()
            val isWiFiSecurityActive = parcel.readInt() != 0

            // The size written earlier sizes the list and drives the loop. For example, a count of
            // 3 reads three entries back to back, so any mismatch shifts every read after it.
            val count = parcel.readInt()
            val wiFiNetworks = ArrayList<WifiNetworkStatus>(count)
            repeat (count) {
                wiFiNetworks.add(WifiNetworkStatus.createFromParcel(parcel))
            }

            return RestaurantSecurityStatus(restaurantId, isWiFiSecurityActive, wiFiNetworks)
        }

        override fun newArray(size: Int): Array<RestaurantSecurityStatus?> {
            return arrayOfNulls(size)
        }
    }
}
