/*
 * Holds a user's id, names, image, contact details and optional role for the UI layer, and lets
 * that data travel between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. A null role is marked by an
 * int flag, and a present role is written and read by RoleViewEntity's own parcel code. Mapper
 * converts to and from the API-side UserItemWithRole, mapping the nested role only when it is
 * non-null.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.UserItemWithRole
import com.zaltador.mrtomato.common.BaseEntityMapper

data class UserItemWithRoleViewEntity(
        var id: Int = 0,
        var firstName: String? = null,
        var lastName: String? = null,
        var image: String? = null,
        var email: String? = null,
        var phoneNumber: String? = null,
        val role: RoleViewEntity? =null
) : Parcelable {
    /**
     * Rebuilt on each access, so it always reflects the current mutable name fields; for example
     * "Ann" and "Lee" give "Ann Lee", "Ann" and null give "Ann", and two empty names give "".
     */
    val fullName: String
        get() {
            val fullName = StringBuilder()
            if (!TextUtils.isEmpty(firstName)) {
                fullName.append(firstName)
            }
            if (!TextUtils.isEmpty(lastName)) {
                // The space is added only when a first name was already appended, so a lone last
                // name gets no leading space.
                if (fullName.isNotEmpty()) {
                    fullName.append(" ")
                }
                fullName.append(lastName)
            }
            return fullName.toString()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(image)
        dest.writeString(email)
        dest.writeString(phoneNumber)
        // The role can be null, so a 1/0 flag is written first and the Creator reads it before
        // deciding whether to parse a role.
        if (role!=null) {
            dest.writeInt(1)
            role.writeToParcel(dest, 0)
        }else{
            dest.writeInt(0)
        }

    }

    class Creator : Parcelable.Creator<UserItemWithRoleViewEntity> {
        override fun createFromParcel(source: Parcel): UserItemWithRoleViewEntity {
            // Arguments are read positionally in exactly the order writeToParcel wrote them, so
            // reordering fields on either side corrupts decoding.
            return UserItemWithRoleViewEntity(
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt()!=0) RoleViewEntity.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<UserItemWithRoleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserItemWithRoleViewEntity> = Creator()
    }

    class Mapper : BaseEntityMapper<UserItemWithRole, UserItemWithRoleViewEntity> {
        override fun fromEntity(type: UserItemWithRole): UserItemWithRoleViewEntity {
            return UserItemWithRoleViewEntity(
                    type.id,type.firstName,
                    type.lastName, type.image,
                    type.email, type.phoneNumber, type.role?.let { RoleViewEntity.Mapper().fromEntity(it) }
            )
        }

        /**
         * Builds a new RoleViewEntity.Mapper for each role conversion; a null role stays null
         * instead of being mapped.
         */
        override fun toEntity(type: UserItemWithRoleViewEntity): UserItemWithRole {
            return UserItemWithRole(
                    type.id,
                    type.firstName,
                    type.lastName,
                    type.image,
                    type.email,
                    type.phoneNumber,
                    type.role?.let { RoleViewEntity.Mapper().toEntity(it) }
            )
        }
    }
}
