/*
 * Carries a category's id and name as Gson-mapped JSON and as a Parcelable; CREATOR is the static
 * field Android uses to rebuild it.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Both parameters have defaults, so missing JSON keys give id 0 and name null.
 */
public data class DishMenuCategorySimple(
    @SerializedName(value = "id")
    public var id: Int = 0,

    @SerializedName(value = "name")
    public var name: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes id then name, and createFromParcel reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(name)
        }
    }

    public class Creator : Parcelable.Creator<DishMenuCategorySimple> {
        override fun createFromParcel(parcel: Parcel): DishMenuCategorySimple {
            return DishMenuCategorySimple(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DishMenuCategorySimple?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DishMenuCategorySimple> = Creator()
    }

}
