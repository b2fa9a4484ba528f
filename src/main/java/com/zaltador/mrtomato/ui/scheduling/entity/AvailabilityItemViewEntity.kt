/*
 * Holds one user's availability for one day in a form that can pass through a Parcel, and converts
 * it to and from the API's AvailabilityItem. writeToParcel and createFromParcel must handle the
 * fields in the same order, and the period list is prefixed by its count. Mapper.fromEntity
 * numbers the periods by their list position and starts every item unselected. toEntity drops
 * those indices, the selection and dayOfWeek, and derives the state code from whether any periods
 * remain.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityItem
import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityPeriod
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.utils.getDayOfWeekByUnixMs

data class AvailabilityItemViewEntity(
    val dateUtcMs: Long,
    val dayOfWeek: Int,
    var availabilityPeriods: List<AvailabilityPeriodViewEntity>,
    val userId: Int,
    val isSelected: Boolean
) : Parcelable {

    /**
     * Evaluated on every read, so reassigning availabilityPeriods changes the result and the state
     * code that toEntity derives from it.
     */
    val isNotAvailable: Boolean get() = availabilityPeriods.isEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dateUtcMs)
        parcel.writeInt(dayOfWeek)
        // This count tells createFromParcel how many period records to read before it reaches
        // userId; an empty list writes just 0.
        parcel.writeInt(availabilityPeriods.size)
        availabilityPeriods.forEach { item ->
            item.writeToParcel(parcel, 0)
        }
        parcel.writeInt(userId)
        // The flag is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailabilityItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): AvailabilityItemViewEntity {
            return AvailabilityItemViewEntity(
                dateUtcMs = parcel.readLong(),
                dayOfWeek = parcel.readInt(),
                availabilityPeriods = mutableListOf<AvailabilityPeriodViewEntity>().apply {
                    // Must consume the count written by writeToParcel, or every field after the
                    // list is read from the wrong position.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(AvailabilityPeriodViewEntity.CREATOR.createFromParcel(parcel))
                    }
                },
                userId = parcel.readInt(),
                isSelected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AvailabilityItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<AvailabilityItem, AvailabilityItemViewEntity> {
        override fun fromEntity(type: AvailabilityItem): AvailabilityItemViewEntity {
            return AvailabilityItemViewEntity(
                dateUtcMs = type.dateUtcMs,
                dayOfWeek = getDayOfWeekByUnixMs(type.dateUtcMs),
                availabilityPeriods = type.availabilityPeriods.mapIndexed { index, item ->
                    AvailabilityPeriodViewEntity(
                        index,
                        item.startTimeMs,
                        item.endTimeMs
                    )
                },
                userId = type.userId,
                isSelected = false
            )
        }

        override fun toEntity(type: AvailabilityItemViewEntity): AvailabilityItem {
            return AvailabilityItem(
                dateUtcMs = type.dateUtcMs,
                // availability state: 2 when there are no periods, 1 otherwise
                if (type.isNotAvailable) 2 else 1,
                availabilityPeriods = type.availabilityPeriods.map { item ->
                    AvailabilityPeriod(
                        startTimeMs = item.startTime,
                        endTimeMs = item.endTime
                    )
                },
                userId = type.userId
            )
        }
    }
}
