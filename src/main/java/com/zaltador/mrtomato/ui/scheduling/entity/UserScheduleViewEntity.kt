/*
 * Holds one user's schedule for the UI: a list of shifts per day key, one availability per day
 * key, and an optional role. The nested Mapper converts it to and from the API UserSchedule. For
 * Parcelable, writeToParcel emits the fields in a fixed order and the Parcel constructor reads
 * them back in that same order, so the two must always change together.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.scheduling.UserSchedule
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

data class UserScheduleViewEntity(
    val id: Int = 0,
    val name: String = "",
    val shiftsByDaysMap: Map<Int, List<ShiftItemViewEntity>> = mapOf(),
    val availabilitiesByDayMap: Map<Int, AvailabilityItemViewEntity> = mapOf(),
    val role : RoleViewEntity? = null
) : Parcelable {
    /**
     * Every nested item is read by its own CREATOR, which must consume exactly what its
     * writeToParcel wrote, or every later field is misread. The name is read with !!, so a missing
     * string throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt().let { size ->
            mutableMapOf<Int, List<ShiftItemViewEntity>>().apply {
                repeat(size) {
                    val key = parcel.readInt()
                    // Each shift entry is laid out as day key, list length, then that many items.
                    val sizeList = parcel.readInt()
                    val shiftItems = MutableList(sizeList) { ShiftItemViewEntity.CREATOR.createFromParcel(parcel) }
                    this[key] = shiftItems
                }
            }
        },
        parcel.readInt().let { size ->
            mutableMapOf<Int, AvailabilityItemViewEntity>().apply {
                repeat(size) {
                    val key = parcel.readInt()
                    val availabilityItem = AvailabilityItemViewEntity.CREATOR.createFromParcel(parcel)
                    this[key] = availabilityItem
                }
            }
        },
        if (parcel.readInt() != 0) {
            RoleViewEntity.CREATOR.createFromParcel(parcel)
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Each map is written as its entry count and then its entries. For example, {3: [a, b]}
        // becomes 1, 3, 2, a, b.
        parcel.writeInt(shiftsByDaysMap.size)
        shiftsByDaysMap.forEach { (key, value) ->
            parcel.writeInt(key)
            parcel.writeInt(value.size)
            value.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(availabilitiesByDayMap.size)
        availabilitiesByDayMap.forEach { (key, value) ->
            parcel.writeInt(key)
            value.writeToParcel(parcel, 0)
        }
        // The 1/0 presence flag lets the reader know whether a role body follows.
        if (role != null) {
            parcel.writeInt(1)
            role!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserScheduleViewEntity> {
        override fun createFromParcel(parcel: Parcel): UserScheduleViewEntity {
            return UserScheduleViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserScheduleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<UserSchedule, UserScheduleViewEntity> {
        /**
         * mapValues keeps the day keys unchanged and converts only the values. A null role stays
         * null, and a new child Mapper is built for each element.
         */
        override fun fromEntity(type: UserSchedule): UserScheduleViewEntity = type.run {
            UserScheduleViewEntity(
                id,
                name,
                shiftsByDaysMap.mapValues { (_, shifts) -> shifts.map { ShiftItemViewEntity.Mapper().fromEntity(it) } },
                availabilitiesByDayMap.mapValues { (_, availabilityItem) -> AvailabilityItemViewEntity.Mapper().fromEntity(availabilityItem) },
                role?.let { RoleViewEntity.Mapper().fromEntity(it) }
            )
        }

        /**
         * This is the reverse of fromEntity with the same key and null handling, so converting one
         * way and then back gives equal maps.
         */
        override fun toEntity(type: UserScheduleViewEntity): UserSchedule = type.run {
            UserSchedule(
                id,
                name,
                shiftsByDaysMap.mapValues { (_, shifts) -> shifts.map { ShiftItemViewEntity.Mapper().toEntity(it) } },
                availabilitiesByDayMap.mapValues { (_, availabilityItem) -> AvailabilityItemViewEntity.Mapper().toEntity(availabilityItem) },
                role?.let { RoleViewEntity.Mapper().toEntity(it) }
            )
        }
    }
}
