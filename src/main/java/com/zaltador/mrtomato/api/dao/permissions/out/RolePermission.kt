/*
 * Pairs a role with an object permission, filled by Gson from the serialized names and carried
 * between Android components as a Parcelable. For each field in turn, writeToParcel writes an int
 * flag, 1 when the field is present and 0 when it is null, followed by that object's own parcel
 * data. The private parcel constructor reads the same sequence back, so the two must keep the same
 * field order.
 */
package com.zaltador.mrtomato.api.dao.permissions.out

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Role

data class RolePermission(
    @SerializedName("role") val role: Role?,
    @SerializedName("objectPermission") val objectPermission: ObjectPermission?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            Role.CREATOR.createFromParcel(parcel)
        } else null,
        if (parcel.readInt() != 0) {
            ObjectPermission.CREATOR.createFromParcel(parcel)
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        role.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        objectPermission.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Parcelable looks up;
     * newArray returns an all-null array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<RolePermission> {
        override fun createFromParcel(parcel: Parcel): RolePermission {
            return RolePermission(parcel)
        }

        override fun newArray(size: Int): Array<RolePermission?> {
            return arrayOfNulls(size)
        }
    }
}
