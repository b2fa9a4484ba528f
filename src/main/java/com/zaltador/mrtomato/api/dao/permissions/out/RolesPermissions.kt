/*
 * Wraps a list of role-permission pairs under the JSON key items and carries that list across
 * Android parcels. The parcel layout is a presence flag, then the element count, then each
 * RolePermission's own data in list order. The private constructor reads that same sequence back
 * to rebuild the list.
 */
package com.zaltador.mrtomato.api.dao.permissions.out

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RolesPermissions(

    @SerializedName("items") val items: List<RolePermission>?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // Reads the count and then that many elements; flag 1 with count 2 yields two
            // RolePermission records, and flag 1 with count 0 yields an empty list rather than
            // null.
            ArrayList<RolePermission>().apply {
                repeat(parcel.readInt()) {
                    add(
                        parcel.run {
                            RolePermission.CREATOR.createFromParcel(parcel)
                        }
                    )
                }
            }
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        items.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                // Elements carry no per-item null flag, relying on the list's non-null element
                // type.
                it.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RolesPermissions> {
        override fun createFromParcel(parcel: Parcel): RolesPermissions {
            return RolesPermissions(parcel)
        }

        override fun newArray(size: Int): Array<RolesPermissions?> {
            return arrayOfNulls(size)
        }
    }
}
