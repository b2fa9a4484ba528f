/*
 * Holds permission flags tied to a permission type, role id and object id as a Parcelable view
 * entity, and converts it to and from ObjectPermission. writeToParcel writes the four ids and then
 * the six booleans as ints. Creator reads them back in that same order, so the two sequences must
 * stay aligned field for field. The companion CREATOR exposes Creator where Android's parcel code
 * looks for it.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.common.BaseEntityMapper

data class ObjectPermissionViewEntity(
    val id: Int,
    val permissionType: Int,
    val roleId: Int,
    val objectId: Int,
    var canRead: Boolean = false,
    var canWrite: Boolean = false,
    var canExecute: Boolean = false,
    var canExecutePractice: Boolean = false,
    var canExecuteTest: Boolean = false,
    var canApproveChecklist: Boolean = false
) : Parcelable {

    /**
     * No special objects such as file descriptors are written, so zero is returned.
     */
    override fun describeContents() = 0

    /**
     * Each boolean becomes 1 or 0. For example, canRead true writes 1, and the other flags keep
     * their defaults of false unless set.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(permissionType)
        parcel.writeInt(roleId)
        parcel.writeInt(objectId)
        parcel.writeInt(if (canRead) 1 else 0)
        parcel.writeInt(if (canWrite) 1 else 0)
        parcel.writeInt(if (canExecute) 1 else 0)
        parcel.writeInt(if (canExecutePractice) 1 else 0)
        parcel.writeInt(if (canExecuteTest) 1 else 0)
        parcel.writeInt(if (canApproveChecklist) 1 else 0)
    }

    class Creator : Parcelable.Creator<ObjectPermissionViewEntity> {
        /**
         * Arguments are read in the order of the constructor's parameters, and any nonzero int
         * counts as true.
         */
        override fun createFromParcel(parcel: Parcel) =
            ObjectPermissionViewEntity(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

        /**
         * Returns an array of nulls of the requested size for unparceling typed arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<ObjectPermissionViewEntity?>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ObjectPermissionViewEntity> = Creator()
    }

    /**
     * Both directions copy all ten fields by position, so argument order must match each
     * constructor's parameter order.
     */
    class Mapper : BaseEntityMapper<ObjectPermission, ObjectPermissionViewEntity> {
        override fun toEntity(type: ObjectPermissionViewEntity) = type.run {
            ObjectPermission(
                id, permissionType, roleId, objectId, canRead, canWrite, canExecute, canExecutePractice, canExecuteTest, canApproveChecklist
            )
        }

        override fun fromEntity(type: ObjectPermission) = type.run {
            ObjectPermissionViewEntity(
                id, permissionType, roleId, objectId, canRead, canWrite, canExecute, canExecutePractice, canExecuteTest, canApproveChecklist
            )
        }
    }
}
