/*
 * Holds one chart point: a millisecond timestamp, two bar values and a line value. It flattens to
 * a parcel as one long followed by three floats. The companion object is the CREATOR itself, so
 * the checklist entity can call createFromParcel on the class name directly.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

import android.os.Parcel
import android.os.Parcelable

data class CombinedChartSingleValue(
    val unixTimeMs: Long,
    val lowerBarValue: Float,
    val upperBarValue: Float,
    val lineValue: Float
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            it.writeLong(unixTimeMs)
            it.writeFloat(lowerBarValue)
            it.writeFloat(upperBarValue)
            it.writeFloat(lineValue)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CombinedChartSingleValue> {
        override fun createFromParcel(parcel: Parcel): CombinedChartSingleValue {
            return CombinedChartSingleValue(parcel)
        }

        override fun newArray(size: Int): Array<CombinedChartSingleValue?> {
            return arrayOfNulls(size)
        }
    }
}
