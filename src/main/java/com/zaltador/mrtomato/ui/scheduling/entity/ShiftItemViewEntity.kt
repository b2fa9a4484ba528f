/*
 * Carries one shift's data for the UI layer, moves it through an Android Parcel, and converts it
 * to and from ShiftItem. writeToParcel and createFromParcel share a fixed field order, with each
 * list written as a count followed by its items, so the two must always change together. Mapper
 * copies the fields one to one and converts each user through UserSimpleViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.scheduling.ShiftItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.UserSimpleViewEntity

data class ShiftItemViewEntity(
    val id: String? = null,
    val shiftType: Int = 3,
    val startDate: Long = 0L,
    val endDate: Long = 0L,
    val startTimeMs: Long = 0L,
    val endTimeMs: Long = 0L,
    val editFromDate: Long = 0L,
    val periodDays: List<Long> = listOf(),
    val users: List<UserSimpleViewEntity> = listOf(),
    val notes: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ShiftItemViewEntity> {
        /**
         * Reads the scalar fields in the order writeToParcel wrote them: id, the type, then the
         * five longs. The parcel holds no field names, so swapping two reads would silently put
         * values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): ShiftItemViewEntity {
            val id: String? = parcel.readString()
            val type: Int = parcel.readInt()
            val startDate: Long = parcel.readLong()
            val endDate: Long = parcel.readLong()
            val startTime: Long = parcel.readLong()
            val endTime: Long = parcel.readLong()
            val editFrom: Long = parcel.readLong()

            // The count read here says how many longs follow. For periodDays [5, 9] the parcel
            // holds 2, 5, 9, so the loop runs twice.
            val daysCount: Int = parcel.readInt()
            val periodDays: MutableList<Long> = mutableListOf()
            for (i: Int in 0 until daysCount) {
                periodDays.add(parcel.readLong())
            }

            // Each user is read by its own creator. That creator must consume exactly what
            // writeToParcel on the user wrote, or later users and notes would be misread.
            val usersCount = parcel.readInt()
            val users: MutableList<UserSimpleViewEntity> = mutableListOf()
            for (i: Int in 0 until usersCount) {
                users.add(UserSimpleViewEntity.CREATOR.createFromParcel(parcel))
            }
            val notes: String? = parcel.readString()

            return ShiftItemViewEntity(
                id,
                type,
                startDate,
                endDate,
                startTime,
                endTime,
                editFrom,
                periodDays,
                users,
                notes
            )
        }

        override fun newArray(size: Int): Array<ShiftItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * flags is not used, and nested users are written with 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(shiftType)
        dest.writeLong(startDate)
        dest.writeLong(endDate)
        dest.writeLong(startTimeMs)
        dest.writeLong(endTimeMs)
        dest.writeLong(editFromDate)

        // Writing the size before the items tells createFromParcel how many items to read. An
        // empty list writes only 0.
        dest.writeInt(periodDays.size)
        for (item: Long in periodDays) {
            dest.writeLong(item)
        }

        dest.writeInt(users.size)
        for (item: UserSimpleViewEntity in users) {
            item.writeToParcel(dest, 0)
        }

        dest.writeString(notes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts between the view entity and ShiftItem field by field. Only users needs mapping
     * element by element.
     */
    class Mapper: BaseEntityMapper<ShiftItem, ShiftItemViewEntity> {
        override fun toEntity(type: ShiftItemViewEntity): ShiftItem {
            return ShiftItem(
                id = type.id,
                shiftType = type.shiftType,
                startDate = type.startDate,
                endDate = type.endDate,
                startTimeMs = type.startTimeMs,
                endTimeMs = type.endTimeMs,
                editFromDate = type.editFromDate,
                periodDays = type.periodDays,
                users = type.users.map { UserSimpleViewEntity.Mapper().toEntity(it) },
                notes = type.notes
            )
        }

        /**
         * A new UserSimpleViewEntity.Mapper is created for each user mapped, both here and in
         * toEntity.
         */
        override fun fromEntity(type: ShiftItem): ShiftItemViewEntity {
            return ShiftItemViewEntity(
                id = type.id,
                shiftType = type.shiftType,
                startDate = type.startDate,
                endDate = type.endDate,
                startTimeMs = type.startTimeMs,
                endTimeMs = type.endTimeMs,
                editFromDate = type.editFromDate,
                periodDays = type.periodDays,
                users = type.users.map { UserSimpleViewEntity.Mapper().fromEntity(it) },
                notes = type.notes
            )
        }
    }
}
