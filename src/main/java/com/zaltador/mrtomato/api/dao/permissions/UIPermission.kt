/*
 * Holds read and write flags for one UI permission type and parcels them as three ints: the type,
 * then canRead and canWrite as 1 or 0.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * На UI
 */
data class UIPermission(
    @SerializedName("permissionType")
    val permissionType: Int,
    @SerializedName("canRead")
    val canRead: Boolean = false,
    @SerializedName("canWrite")
    val canWrite: Boolean = false
) : Parcelable, Serializable {
    companion object CREATOR : Parcelable.Creator<UIPermission> {
        /**
         * Reads the three ints in the same order writeToParcel writes them, and any nonzero flag
         * value becomes true.
         */
        override fun createFromParcel(parcel: Parcel): UIPermission {
            return UIPermission(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UIPermission?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument goes unused because only plain ints are written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(permissionType)
        parcel.writeInt(if (canRead) 1 else 0)
        parcel.writeInt(if (canWrite) 1 else 0)
    }
}
