/*
 * Holds two skip/seed integer pairs, last and next, as a Parcelable that writes and reads them as
 * four ints.
 */
package com.zaltador.mrtomato.ui.feed2.entity

import android.os.Parcel
import android.os.Parcelable

data class FeedParams(
    var lastSkip: Int,
    var lastSeed: Int,
    var nextSkip: Int,
    var nextSeed: Int
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Parcels carry no field names, so this write order must match the constructor argument order
     * in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(lastSkip)
            writeInt(lastSeed)
            writeInt(nextSkip)
            writeInt(nextSeed)
        }
    }

    companion object CREATOR : Parcelable.Creator<FeedParams> {
        override fun createFromParcel(parcel: Parcel): FeedParams =
            FeedParams(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<FeedParams?> = arrayOfNulls(size)
    }
}
