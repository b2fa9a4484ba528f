/*
 * Gson-mapped chain id and name that can be passed through an Android Parcel.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChainSimple(
        @SerializedName("id")    var id: Int = 0,
        @SerializedName("name")    var name: String?= null
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, int then string; changing one
     * order without the other mixes up the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChainSimple> = object : Parcelable.Creator<ChainSimple> {
            override fun createFromParcel(input: Parcel): ChainSimple {
                return ChainSimple(input)
            }

            override fun newArray(size: Int): Array<ChainSimple?> {
                return arrayOfNulls(size)
            }
        }
    }
}
