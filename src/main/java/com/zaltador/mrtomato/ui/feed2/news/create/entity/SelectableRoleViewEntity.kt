/*
 * Pairs a role with a selection flag and lets it travel in a Parcel through its own Parcelable
 * code. writeToParcel and the Creator must stay in step: the role is written first, then the flag
 * as an int.
 */
package com.zaltador.mrtomato.ui.feed2.news.create.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.Role

data class SelectableRoleViewEntity(val role: Role, var isSelected: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectableRoleViewEntity> = Creator()
    }

    class Creator : Parcelable.Creator<SelectableRoleViewEntity> {
        override fun createFromParcel(parcel: Parcel): SelectableRoleViewEntity {
            return SelectableRoleViewEntity(
                Role.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SelectableRoleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        role.writeToParcel(parcel, 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
