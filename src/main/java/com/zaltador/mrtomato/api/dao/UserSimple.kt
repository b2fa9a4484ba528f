/*
 * Minimal user reference with an optional Role, parsed from JSON and carried in a Parcel.
 * writeToParcel appends the role's own parcel data after a 1 flag, or only a 0 flag when there is
 * no role, and the CREATOR reads that flag to decide whether to hand the rest of the parcel to
 * Role.CREATOR.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.permissions.Role

data class UserSimple(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("role") var role: Role? = null
) : Parcelable {

    /**
     * A flag before the role tells createFromParcel whether Role data follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Local copy so the null check smart-casts; the var property would not.
        val role = role
        if (role != null) {
            parcel.writeInt(1)
            role.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSimple> = object : Parcelable.Creator<UserSimple> {
            override fun createFromParcel(parcel: Parcel): UserSimple {
                return UserSimple(
                        parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) Role.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<UserSimple?> {
                return arrayOfNulls(size)
            }
        }
    }
}
