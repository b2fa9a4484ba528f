/*
 * Holds a minimal category with only an id and a name, mapped from JSON by Gson and passed through
 * a Parcel. writeToParcel writes the id then the name, and Creator reads them back in that same
 * order.
 */
package com.zaltador.mrtomato.api.dao.standards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class StandardCategorySimple(
        @SerializedName("id")var id: Int = 0,
        @SerializedName("name")var name: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StandardCategorySimple> {
        override fun createFromParcel(parcel: Parcel): StandardCategorySimple {
            // Kotlin evaluates arguments left to right, so readInt runs before readString,
            // matching the write order.
            return StandardCategorySimple(parcel.readInt(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<StandardCategorySimple?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StandardCategorySimple> = Creator()
    }
}
