/*
 * Pairs a role with an object permission and a UI-only isEditEnabled flag, mapping to and from
 * RolePermission and supporting Parcel round trips. Mapper carries only role and objectPermission,
 * so toEntity drops isEditEnabled and fromEntity resets it to false. The parcel layout is a marker
 * plus role, a marker plus objectPermission, then the edit flag as an int.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.permissions.out.RolePermission
import com.zaltador.mrtomato.common.BaseEntityMapper

data class RolePermissionViewEntity(
        val role: RoleViewEntity?,
        val objectPermission: ObjectPermissionViewEntity?,
        var isEditEnabled: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * role and objectPermission are vals, so the null checks smart-cast them and no !! is needed,
     * unlike the var fields in PersonnelItemViewEntity.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (role != null) {
            dest.writeInt(1)
            role.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (objectPermission != null) {
            dest.writeInt(1)
            objectPermission.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // The Boolean is stored as 1 or 0 and restored by testing the read int against 0.
        dest.writeInt(if (isEditEnabled) 1 else 0)
    }

    class Mapper : BaseEntityMapper<RolePermission, RolePermissionViewEntity> {

        override fun toEntity(type: RolePermissionViewEntity): RolePermission {
            return RolePermission(
                    type.role?.let { RoleViewEntity.Mapper().toEntity(it) },
                    type.objectPermission?.let { ObjectPermissionViewEntity.Mapper().toEntity(it) }
            )
        }

        /**
         * RolePermission has no edit flag, so every instance built here starts with isEditEnabled
         * at its default of false.
         */
        override fun fromEntity(type: RolePermission): RolePermissionViewEntity {
            return RolePermissionViewEntity(
                    type.role?.let { RoleViewEntity.Mapper().fromEntity(it) },
                    type.objectPermission?.let { ObjectPermissionViewEntity.Mapper().fromEntity(it) }
            )
        }
    }

    class Creator : Parcelable.Creator<RolePermissionViewEntity> {
        override fun createFromParcel(parcel: Parcel): RolePermissionViewEntity {
            // The three reads follow writeToParcel's three sections in order, and a nonzero marker
            // means the nested object follows in the parcel.
            return RolePermissionViewEntity(
                    if (parcel.readInt() != 0) RoleViewEntity.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) ObjectPermissionViewEntity.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RolePermissionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RolePermissionViewEntity> = Creator()
    }
}
