/*
 * Wraps an optional list of user schedules for the UI. It offers lookup by user id, Parcel
 * support, and conversion to and from SchedulingUserShifts. In a parcel it is a presence flag,
 * then the count, then each UserScheduleViewEntity in list order.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.scheduling.SchedulingUserShifts
import com.zaltador.mrtomato.common.BaseEntityMapper

data class UsersSchedulesViewEntity(
    var usersSchedules : MutableList<UserScheduleViewEntity>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { UserScheduleViewEntity.CREATOR.createFromParcel(parcel) }
        } else null
    )

    fun getShiftsForUser(userId: Int): UserScheduleViewEntity? {
        // This returns null when the list is null or no id matches. If several schedules share an
        // id, only the first one is returned.
        return usersSchedules?.firstOrNull { it.id == userId }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (usersSchedules != null) {
            parcel.writeInt(1)
            parcel.writeInt(usersSchedules!!.size)
            usersSchedules!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UsersSchedulesViewEntity> {
        override fun createFromParcel(parcel: Parcel): UsersSchedulesViewEntity {
            return UsersSchedulesViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<UsersSchedulesViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<SchedulingUserShifts, UsersSchedulesViewEntity> {
        override fun fromEntity(type: SchedulingUserShifts): UsersSchedulesViewEntity = type.run {
            // mapTo fills a new mutable list so the field keeps its mutable type; a null list
            // stays null.
            UsersSchedulesViewEntity(usersSchedules?.mapTo(mutableListOf()) { UserScheduleViewEntity.Mapper().fromEntity(it) })
        }

        override fun toEntity(type: UsersSchedulesViewEntity): SchedulingUserShifts = type.run {
            // map returns a read-only list for SchedulingUserShifts, and null passes through as
            // null.
            SchedulingUserShifts(usersSchedules?.map { UserScheduleViewEntity.Mapper().toEntity(it) })
        }
    }
}
