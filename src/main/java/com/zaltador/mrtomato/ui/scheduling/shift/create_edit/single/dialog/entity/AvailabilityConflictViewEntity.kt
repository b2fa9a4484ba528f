package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Entity для отображения информации о конфликте доступности сотрудника.
 * Реализует [Parcelable].
 */
data class AvailabilityConflictViewEntity(
    val dayOfWeek: Int, // день недели
    val isAvailable: Boolean, // доступен ли сотрудник
    val userName: String, // имя сотрудника
    val availabilityPeriods: List<TimePeriodViewEntity> // список периодов доступности в этот день
) : Parcelable {
    /**
     * Fields are read in the exact order writeToParcel writes them, so any change on one side must
     * be mirrored on the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        // размер списка, затем каждый период без маркера null
        List(parcel.readInt()) { TimePeriodViewEntity.CREATOR.createFromParcel(parcel) }
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dayOfWeek)
        // The Boolean is sent as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeString(userName)
        // The count goes first because the periods carry no null marker, and the reader builds
        // exactly this many.
        parcel.writeInt(availabilityPeriods.size)
        for (entity in availabilityPeriods) entity.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<AvailabilityConflictViewEntity> {
        override fun createFromParcel(parcel: Parcel) = AvailabilityConflictViewEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AvailabilityConflictViewEntity?>(size)
    }
}
