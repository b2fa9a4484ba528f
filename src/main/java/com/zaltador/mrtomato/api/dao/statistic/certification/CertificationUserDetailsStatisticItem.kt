/*
 * Pairs a user with their certification statistics for parcelling between Android components, and
 * Gson fills it from the "user" and "certificationStatItems" keys. The parcel layout is the user
 * record, an int count, then each CertificationStatisticsItem record. The constructor reads them
 * back in that same order, so reordering either side shifts every following read.
 */
package com.zaltador.mrtomato.api.dao.statistic.certification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.UserItemWithRole

class CertificationUserDetailsStatisticItem(
    @SerializedName("user")
    val user: UserItemWithRole,
    @SerializedName("certificationStatItems")
    val certificationStatItems: List<CertificationStatisticsItem>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        UserItemWithRole.CREATOR.createFromParcel(parcel),
        ArrayList<CertificationStatisticsItem>()
            .apply {
                // The list is non-nullable, so no presence flag is written; a size of 0 yields an
                // empty list.
                parcel.readInt().also { size ->
                    repeat(size) {
                        add(CertificationStatisticsItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The user record is inlined without a length prefix, so UserItemWithRole's reader
            // must consume exactly what its writer produced.
            user.writeToParcel(this, 0)
            writeInt(certificationStatItems.size)
            certificationStatItems.forEach { certificationStatItem ->
                certificationStatItem.writeToParcel(this, 0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CertificationUserDetailsStatisticItem> {
        override fun createFromParcel(parcel: Parcel): CertificationUserDetailsStatisticItem {
            return CertificationUserDetailsStatisticItem(parcel)
        }

        override fun newArray(size: Int): Array<CertificationUserDetailsStatisticItem?> {
            return arrayOfNulls(size)
        }
    }
}
