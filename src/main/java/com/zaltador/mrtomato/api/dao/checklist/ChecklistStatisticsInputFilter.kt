/*
 * Holds a checklist statistics filter that Gson maps by each SerializedName and that Android
 * passes between components as a Parcelable. writeToParcel and Creator.createFromParcel must agree
 * on one byte order: four longs, then six lists, each as a size int followed by that many Items.
 * Item keeps the same contract for its own four fields.
 */
package com.zaltador.mrtomato.api.dao.checklist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChecklistStatisticsInputFilter(
    @SerializedName("startDateUnixMs") var startDateUnixMs: Long = 0,
    @SerializedName("endDateUnixMs") var endDateUnixMs: Long = 0,

    @SerializedName("requestStartDateUnixMs") var requestStartDateUnixMs: Long = 0,
    @SerializedName("requestEndDateUnixMs") var requestEndDateUnixMs: Long = 0,

    @SerializedName("checklistIds") val checklistIds: MutableList<Item> = mutableListOf(),
    @SerializedName("restaurantIds") val restaurantIds: MutableList<Item> = mutableListOf(),
    @SerializedName("roleIds") val roleIds: MutableList<Item> = mutableListOf(),
    @SerializedName("userIds") val userIds: MutableList<Item> = mutableListOf(),
    @SerializedName("approvalStatusIds") val approvalStatusIds: MutableList<Item> = mutableListOf(),
    @SerializedName("completeStatusIds") val completeStatusIds: MutableList<Item> = mutableListOf()
) : Parcelable {

    /**
     * Only the two filter dates and the six lists are checked, so a filter with just
     * requestStartDateUnixMs or requestEndDateUnixMs set still counts as empty.
     */
    val isEmpty: Boolean
        get() =
            startDateUnixMs == 0L &&
            endDateUnixMs == 0L &&
            checklistIds.isEmpty() &&
            restaurantIds.isEmpty() &&
            roleIds.isEmpty() &&
            userIds.isEmpty() &&
            approvalStatusIds.isEmpty() &&
            completeStatusIds.isEmpty()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the parcel format, so reordering any of them without the same
     * change in Creator.createFromParcel shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startDateUnixMs)
        parcel.writeLong(endDateUnixMs)
        parcel.writeLong(requestStartDateUnixMs)
        parcel.writeLong(requestEndDateUnixMs)
        // Each list goes out as its count and then its items, so the reader knows how many Items
        // to take; an empty list writes only 0.
        parcel.writeInt(checklistIds.size)
        checklistIds.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(restaurantIds.size)
        restaurantIds.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(roleIds.size)
        roleIds.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(userIds.size)
        userIds.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(approvalStatusIds.size)
        approvalStatusIds.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(completeStatusIds.size)
        completeStatusIds.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChecklistStatisticsInputFilter> = ChecklistStatisticsInputFilter.Creator()
    }

    class Creator : Parcelable.Creator<ChecklistStatisticsInputFilter> {
        override fun createFromParcel(parcel: Parcel): ChecklistStatisticsInputFilter {
            // Kotlin evaluates named arguments in the order they are written, so the reads happen
            // in the same sequence writeToParcel used.
            return ChecklistStatisticsInputFilter(
                startDateUnixMs = parcel.readLong(),
                endDateUnixMs = parcel.readLong(),
                requestStartDateUnixMs = parcel.readLong(),
                requestEndDateUnixMs = parcel.readLong(),
                checklistIds = mutableListOf<Item>().apply {
                    // The range is built once, so the count is read before the first Item; a count
                    // of 2 reads two Items and then leaves the parcel at restaurantIds' count.
                    for (i in 0 until parcel.readInt()) {
                        add(Item.CREATOR.createFromParcel(parcel))
                    }
                },
                restaurantIds = mutableListOf<Item>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(Item.CREATOR.createFromParcel(parcel))
                    }
                },
                roleIds = mutableListOf<Item>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(Item.CREATOR.createFromParcel(parcel))
                    }
                },
                userIds = mutableListOf<Item>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(Item.CREATOR.createFromParcel(parcel))
                    }
                },
                approvalStatusIds = mutableListOf<Item>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(Item.CREATOR.createFromParcel(parcel))
                    }
                },
                completeStatusIds = mutableListOf<Item>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(Item.CREATOR.createFromParcel(parcel))
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<ChecklistStatisticsInputFilter?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * name has no default and may be null; Parcel.writeString and readString carry a null through
     * unchanged.
     */
    data class Item(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String?,
        @SerializedName("isActive") val isActive: Boolean = false,
        @SerializedName("isAvailable") val isAvailable: Boolean = false,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            // Booleans are stored as 1 or 0, and createFromParcel turns any nonzero int back into
            // true.
            parcel.writeInt(if (isActive) 1 else 0)
            parcel.writeInt(if (isAvailable) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = Item.Creator()
        }

        class Creator : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // The positional arguments follow the write order: id, name, isActive,
                // isAvailable.
                return Item(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
