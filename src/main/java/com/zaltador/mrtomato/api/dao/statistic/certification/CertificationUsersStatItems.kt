/*
 * Wraps the optional list under the JSON key "userCertificationStatItems", exposed as
 * certificationStatItems, so it can be parcelled as one object. The layout is an int presence
 * flag, then the size and each CertificationUsersStatItem record, and the constructor reads them
 * back in the same order.
 */
package com.zaltador.mrtomato.api.dao.statistic.certification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CertificationUsersStatItems(
    @SerializedName("userCertificationStatItems") val certificationStatItems: List<CertificationUsersStatItem>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // presence flag, then size and items
        if (parcel.readInt() != 0) {
            // Example: three items are written as 1, 3 and three records; here the size 3 presizes
            // the ArrayList and repeat reads exactly three records.
            val size = parcel.readInt()
            ArrayList<CertificationUsersStatItem>(size).apply {
                repeat(size) {
                    add(CertificationUsersStatItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (certificationStatItems != null) {
            parcel.writeInt(1)
            parcel.writeInt(certificationStatItems.size)
            certificationStatItems.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        } else {
            // Only the flag 0 is written for null, so the reader returns null without reading a
            // size.
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CertificationUsersStatItems> {
        override fun createFromParcel(parcel: Parcel): CertificationUsersStatItems {
            return CertificationUsersStatItems(parcel)
        }

        override fun newArray(size: Int): Array<CertificationUsersStatItems?> {
            return arrayOfNulls(size)
        }
    }
}
