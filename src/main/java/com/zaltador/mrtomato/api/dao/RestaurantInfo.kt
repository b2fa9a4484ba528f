/*
 * Restaurant details that Gson maps by their serialized names and that can be passed in a Parcel
 * as eight flat values: the id, then seven strings. writeToParcel and the CREATOR's
 * createFromParcel share that order, and nothing else in the parcel marks which value is which.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A restaurant as shown and edited on the account screens; image is the logo's file name.
 */
data class RestaurantInfo(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("website") var website: String? = null,
        @SerializedName("address") var address: String? = null,
        @SerializedName("social") var social: String? = null,
        @SerializedName("currency") var currency: String? = null,
        @SerializedName("image") var image: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(website)
        parcel.writeString(address)
        parcel.writeString(social)
        parcel.writeString(currency)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestaurantInfo> = object : Parcelable.Creator<RestaurantInfo> {
            override fun createFromParcel(parcel: Parcel): RestaurantInfo {
                // Arguments are positional and all seven after id are String?, so reordering the
                // constructor's properties or the writes would swap values with no compile error;
                // website could land in description, for example.
                return RestaurantInfo(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RestaurantInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
