package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Entity для хранения отформатированных временных периодов доступности сотрудника.
 * Реализует [Parcelable].
 */
data class TimePeriodViewEntity(
    val startTimeFormatted: String, // время начала в отформатированном виде
    val endTimeFormatted: String // время конца в отформатированном виде
) : Parcelable {
    /**
     * Start is read before end, matching writeToParcel, so reordering only one side silently swaps
     * the two times.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0
    /**
     * Both strings are non-null properties, so the reader's !! holds for anything written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTimeFormatted)
        parcel.writeString(endTimeFormatted)
    }

    companion object CREATOR : Parcelable.Creator<TimePeriodViewEntity> {
        override fun createFromParcel(parcel: Parcel) = TimePeriodViewEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TimePeriodViewEntity?>(size)
    }
}
