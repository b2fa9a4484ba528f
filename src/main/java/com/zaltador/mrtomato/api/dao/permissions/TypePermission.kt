/*
 * Holds one role's boolean rights on a single permission type and moves them through Parcel and
 * Java serialization, with Gson field names matching the property names. The parcel form is eight
 * ints in constructor order, and createFromParcel reads them in exactly that order, so adding or
 * reordering a field means changing both methods together.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * На тип объекта - доступы к чтению, записи, проведению, проведению практики,
 * прохождения тестов, утверждению чек-листа
 */
data class TypePermission(
    @SerializedName("roleId")
    val roleId: Int,
    @SerializedName("permissionType")
    val permissionType: Int,
    @SerializedName("canRead")
    val canRead: Boolean = false,
    @SerializedName("canWrite")
    val canWrite: Boolean = false,
    @SerializedName("canExecute")
    var canExecute: Boolean = false,
    @SerializedName("canExecutePractice")
    val canExecutePractice: Boolean = false,
    @SerializedName("canExecuteTest")
    val canExecuteTest: Boolean = false,
    @SerializedName("canApproveChecklist")
    var canApproveChecklist: Boolean = false,
) : Parcelable, Serializable {
    /**
     * Each argument consumes the next int, so these reads must follow the write order in
     * writeToParcel; a flag comes back true for any nonzero value.
     */
    companion object CREATOR : Parcelable.Creator<TypePermission> {
        override fun createFromParcel(parcel: Parcel): TypePermission {
            return TypePermission(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TypePermission?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag is encoded as 1 or 0. For example, read-only access writes roleId, permissionType,
     * 1, 0, 0, 0, 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roleId)
        parcel.writeInt(permissionType)
        parcel.writeInt(if (canRead) 1 else 0)
        parcel.writeInt(if (canWrite) 1 else 0)
        parcel.writeInt(if (canExecute) 1 else 0)
        parcel.writeInt(if (canExecutePractice) 1 else 0)
        parcel.writeInt(if (canExecuteTest) 1 else 0)
        parcel.writeInt(if (canApproveChecklist) 1 else 0)
    }
}
