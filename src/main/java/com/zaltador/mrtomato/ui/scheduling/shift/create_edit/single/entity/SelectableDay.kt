package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Entity для хранения информации о выбраннном пользователем дне недели.
 */
data class SelectableDay(
    val dayOfWeek: Int, // день недели
    var isSelected: Boolean // определяет, выбран пользователем этот день или нет
) : Parcelable {

    /**
     * The order is dayOfWeek, then isSelected as 1 or 0, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    )

    /**
     * isSelected is a var, so the value written is whatever it holds now, not what it held at
     * construction.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dayOfWeek)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectableDay> {
        override fun createFromParcel(parcel: Parcel): SelectableDay = SelectableDay(parcel)
        override fun newArray(size: Int): Array<SelectableDay?> = arrayOfNulls(size)
    }
}
