/*
 * Parcelable search result holding a place id, an address and a description, written and read as
 * three strings in that order.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

import android.os.Parcel
import android.os.Parcelable

data class PlaceViewEntity(
    val placeId: String,
    val address: String,
    val description: String
) : Parcelable {
    /**
     * Built once from the body rather than the constructor, so it is neither parcelled nor part of
     * equals or copy; address "Main St 5" with description "Springfield" gives "Main St 5,
     * Springfield".
     */
    val fullAddress = "$address, $description"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(placeId)
        dest.writeString(address)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<PlaceViewEntity> {
        override fun createFromParcel(parcel: Parcel) =
            PlaceViewEntity(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<PlaceViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
