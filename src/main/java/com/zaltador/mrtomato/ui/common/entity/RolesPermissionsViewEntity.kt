/*
 * Wraps an optional list of per-role permission entities so it can be parcelled or mapped to the
 * API RolesPermissions. writeToParcel writes a presence flag, then a count, then each item through
 * the item's own writeToParcel; the Creator reads that same sequence back, delegating each item to
 * RolePermissionViewEntity.CREATOR. A null list stays null through both parcelling and mapping,
 * while an empty list is written as 1, 0 and comes back empty rather than null.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.common.BaseEntityMapper

class RolesPermissionsViewEntity(val items: List<RolePermissionViewEntity>?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RolesPermissionsViewEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 marks whether the list is present
        if (items != null) {
            parcel.writeInt(1)
            // The count precedes the items so the reader knows how many to read; for two items the
            // parcel holds 1, 2, item, item.
            parcel.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Mapper : BaseEntityMapper<RolesPermissions, RolesPermissionsViewEntity> {

        override fun toEntity(type: RolesPermissionsViewEntity): RolesPermissions {
            // The safe call keeps a null list null instead of turning it into an empty one; each
            // element gets a fresh item Mapper.
            return RolesPermissions(type.items?.map {
                RolePermissionViewEntity.Mapper().toEntity(it)
            })
        }

        override fun fromEntity(type: RolesPermissions): RolesPermissionsViewEntity {
            return RolesPermissionsViewEntity(type.items?.map {
                RolePermissionViewEntity.Mapper().fromEntity(it)
            })
        }
    }

    class Creator : Parcelable.Creator<RolesPermissionsViewEntity> {

        override fun createFromParcel(`in`: Parcel): RolesPermissionsViewEntity {
            return RolesPermissionsViewEntity(
                if (`in`.readInt() != 0) {
                    val count = `in`.readInt()
                    val list = ArrayList<RolePermissionViewEntity>(count)
                    for (i in 0 until count) {
                        list.add(RolePermissionViewEntity.CREATOR.createFromParcel(`in`))
                    }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<RolesPermissionsViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
