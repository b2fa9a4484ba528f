/*
 * Parcelable UI model of one daily-special view, with a Mapper that converts it to and from the
 * API DailySpecialViewItem. The nested user is converted by UserItemWithRoleViewEntity's own
 * Mapper in both directions, and a null user stays null. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
 */
package com.zaltador.mrtomato.ui.categories.specials.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecialViewItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity

/**
 * One view of a daily special: the user who opened it and when.
 */
data class DailySpecialViewItemViewEntity(
    var id: Int = 0,
    var user: UserItemWithRoleViewEntity? = null,
    var createDateTime: String? = null
) : Parcelable {

    /**
     * Reads id, the user flag, the user when the flag is non-zero, then createDateTime; reordering
     * either side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() != 0) UserItemWithRoleViewEntity.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()
    )

    // A 1/0 flag precedes the user, so the reader knows whether user data follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (user != null) {
            parcel.writeInt(1)
            // The user writes its own fields, which UserItemWithRoleViewEntity.CREATOR reads back
            // in the constructor.
            user!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createDateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable machinery can find it as the class's static
     * creator.
     */
    companion object CREATOR : Parcelable.Creator<DailySpecialViewItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): DailySpecialViewItemViewEntity {
            return DailySpecialViewItemViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<DailySpecialViewItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<DailySpecialViewItem, DailySpecialViewItemViewEntity> {
        override fun toEntity(type: DailySpecialViewItemViewEntity): DailySpecialViewItem {
            return DailySpecialViewItem(
                id = type.id,
                user = type.user?.let { UserItemWithRoleViewEntity.Mapper().toEntity(it) },
                createDateTime = type.createDateTime
            )
        }

        override fun fromEntity(type: DailySpecialViewItem): DailySpecialViewItemViewEntity {
            return DailySpecialViewItemViewEntity(
                id = type.id,
                user = type.user?.let { UserItemWithRoleViewEntity.Mapper().fromEntity(it) },
                createDateTime = type.createDateTime
            )
        }
    }
}
