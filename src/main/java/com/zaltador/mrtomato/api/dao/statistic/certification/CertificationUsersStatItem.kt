/*
 * Records how many certifications a user has passed, together with the user and their restaurant,
 * for Gson parsing and Parcelable transfer. Both nested objects are inlined through their own
 * CREATOR and writeToParcel, with the count written between them.
 */
package com.zaltador.mrtomato.api.dao.statistic.certification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.UserItemWithRole

data class CertificationUsersStatItem(
    @SerializedName("user")
    val user: UserItemWithRole,
    @SerializedName("passedCertificationsCount")
    val passedCertificationsCount: Int = 0,
    @SerializedName("userRestaurant")
    val userRestaurant: RestaurantSimple,
) : Parcelable {

    /**
     * Named arguments do not change the read order: user, then count, then restaurant, matching
     * writeToParcel. The default of 0 for the count applies only when Kotlin code omits it.
     */
    constructor(parcel: Parcel) : this(
        user = UserItemWithRole.CREATOR.createFromParcel(parcel),
        passedCertificationsCount = parcel.readInt(),
        userRestaurant = RestaurantSimple.CREATOR.createFromParcel(parcel),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            user.writeToParcel(this, 0)
            writeInt(passedCertificationsCount)
            userRestaurant.writeToParcel(this, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CertificationUsersStatItem> {
        override fun createFromParcel(parcel: Parcel): CertificationUsersStatItem {
            return CertificationUsersStatItem(parcel)
        }

        override fun newArray(size: Int): Array<CertificationUsersStatItem?> {
            return arrayOfNulls(size)
        }
    }
}
