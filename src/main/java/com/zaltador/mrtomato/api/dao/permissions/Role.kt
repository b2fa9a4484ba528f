/*
 * Describes a role as parsed from JSON and moves it through a Parcel field by field. writeToParcel
 * and CREATOR must list the nine fields in the same order and with the same types.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Role(
    @SerializedName("id") val id: Int,
    @SerializedName("roleType") val roleType: Int,
    @SerializedName("isEditable") val isEditable: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("statAccessLevel") val statAccessLevel: Int,
    @SerializedName("systemAccessLevel") val systemAccessLevel: Int,
    @SerializedName("permissionsKey") val permissionsKey: String,
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("fontColor") val fontColor: String?
): Parcelable, Serializable {

    companion object {
        /**
         * Placeholder role with id 0, type Other, an empty name and key, zero access levels and no
         * colors.
         */
        fun basicEmpty() = Role(0, Type.Other, false, "", 0, 0, "", null, null)

        @JvmField
        val CREATOR: Parcelable.Creator<Role> = object : Parcelable.Creator<Role> {
            // isEditable travels as an int, 1 for true and 0 for false. name and permissionsKey
            // are asserted non-null with !!, so a parcel holding null there throws, while the two
            // color strings may come back null.
            override fun createFromParcel(parcel: Parcel): Role = Role(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
        }
    }

    /**
     * roleType holds one of these codes, and basicEmpty uses Other.
     */
    class Type {
        companion object {
            const val Waiter = 0
            const val Manager = 1
            const val ChainManager = 2
            const val Administrator = 3
            const val Other = 4
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(roleType)
        parcel.writeInt(if(isEditable) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(statAccessLevel)
        parcel.writeInt(systemAccessLevel)
        parcel.writeString(permissionsKey)
        parcel.writeString(backgroundColor)
        parcel.writeString(fontColor)
    }
}
