/*
 * Carries a permissions role through the UI layer as a Parcelable value: the Mapper copies each of
 * the nine fields to and from the API Role, writeToParcel flattens them, and Creator rebuilds
 * them. writeToParcel and createFromParcel must handle the same fields in the same order, or every
 * later value is read into the wrong field.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.common.BaseEntityMapper

data class RoleViewEntity(
    val id: Int,
    val roleType: Int,
    val isEditable: Boolean,
    val name: String,
    val statAccessLevel: Int,
    val systemAccessLevel: Int,
    val permissionsKey: String,
    val backgroundColor: String?,
    val fontColor: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoleViewEntity> = Creator()

        /**
         * Builds a non-editable placeholder with zero id and access levels, an empty name and key,
         * no colours, and roleType 4.
         */
        fun basicEmpty(): RoleViewEntity {
            return RoleViewEntity(
                id = 0,
                roleType = 4,
                isEditable = false,
                name = "",
                statAccessLevel = 0,
                systemAccessLevel = 0,
                permissionsKey = "",
                backgroundColor = null,
                fontColor = null
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(roleType)
        // Parcel has no boolean slot here, so the flag travels as an int; the Creator treats any
        // nonzero value as true.
        parcel.writeInt(if (isEditable) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(statAccessLevel)
        parcel.writeInt(systemAccessLevel)
        parcel.writeString(permissionsKey)
        // Both colours are nullable, and writeString accepts null, so no presence flag is needed
        // for them.
        parcel.writeString(backgroundColor)
        parcel.writeString(fontColor)
    }

    class Mapper : BaseEntityMapper<Role, RoleViewEntity> {

        /**
         * Arguments are passed by position, so this order must match Role's constructor parameter
         * order.
         */
        override fun fromEntity(type: Role): RoleViewEntity {
            return RoleViewEntity(
                type.id,
                type.roleType,
                type.isEditable,
                type.name,
                type.statAccessLevel,
                type.systemAccessLevel,
                type.permissionsKey,
                type.backgroundColor,
                type.fontColor
            )
        }

        override fun toEntity(type: RoleViewEntity): Role {
            return Role(
                type.id,
                type.roleType,
                type.isEditable,
                type.name,
                type.statAccessLevel,
                type.systemAccessLevel,
                type.permissionsKey,
                type.backgroundColor,
                type.fontColor
            )
        }

    }

    class Creator : Parcelable.Creator<RoleViewEntity> {

        override fun createFromParcel(`in`: Parcel): RoleViewEntity {
            // The reads follow writeToParcel exactly; name and permissionsKey are asserted
            // non-null with !!, so a null in those slots throws instead of producing an entity.
            return RoleViewEntity(
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt() != 0,
                `in`.readString()!!,
                `in`.readInt(),
                `in`.readInt(),
                `in`.readString()!!,
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<RoleViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
