/*
 * Holds checklist analytics for the dashboard as a Parcelable value: two counts, three access
 * flags, a list of chart points, an optional hardest item and that item's state. The secondary
 * constructor and writeToParcel must handle the same fields in the same order, because a parcel
 * stores no field names. The nested HardestItem and each chart point write their own fields
 * inline, in the middle of that stream.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

import android.os.Parcel
import android.os.Parcelable

data class CheckListAnalyticsViewEntity(
    val amount: Int,
    val todays: Int,
    val isReadable: Boolean = false,
    val isWritable: Boolean = false,
    val isChecklistStatisticsAccessible: Boolean = false,
    val data: List<CombinedChartSingleValue>,
    val hardestItem: HardestItem? = null,
    val hardestItemState: Int
) : Parcelable {
    /**
     * Rebuilds the entity in the order writeToParcel used. Each boolean comes back true for any
     * nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        mutableListOf<CombinedChartSingleValue>().apply {
            // The size written before the list controls this loop. A size of 0 gives an empty
            // list, and each element reads its own four fields.
            repeat(parcel.readInt()) {
                add(CombinedChartSingleValue.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) HardestItem.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeInt(todays)
        parcel.writeInt(if (isReadable) 1 else 0)
        parcel.writeInt(if (isWritable) 1 else 0)
        parcel.writeInt(if (isChecklistStatisticsAccessible) 1 else 0)
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, 0)
        }
        // A 1 or 0 marker comes before the optional item so the reader knows whether its fields
        // follow. Without it, a null item could not be told apart from the next int.
        if (hardestItem != null) {
            parcel.writeInt(1)
            hardestItem.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(hardestItemState)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's parceling looks up by that
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CheckListAnalyticsViewEntity> = object : Parcelable.Creator<CheckListAnalyticsViewEntity> {
            override fun createFromParcel(parcel: Parcel): CheckListAnalyticsViewEntity {
                return CheckListAnalyticsViewEntity(parcel)
            }

            override fun newArray(size: Int): Array<CheckListAnalyticsViewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class HardestItem(
        val id: Int,
        val name: String?,
        val isReadable: Boolean = false,
    ) : Parcelable {
        /**
         * Reads the id, the nullable name and then the flag, matching the order in writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeInt(id)
                writeString(name)
                writeInt(if (isReadable) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HardestItem> = object : Parcelable.Creator<HardestItem> {
                override fun createFromParcel(parcel: Parcel): HardestItem {
                    return HardestItem(parcel)
                }

                override fun newArray(size: Int): Array<HardestItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
