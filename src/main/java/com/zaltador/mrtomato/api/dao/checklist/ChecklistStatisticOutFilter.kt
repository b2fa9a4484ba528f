/*
 * Holds the filter criteria for checklist statistics: a date range in Unix milliseconds plus
 * several id lists. It serializes to JSON through the Gson names and travels between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must agree on field
 * order: the two longs first, then each list as its size followed by its ints.
 */
package com.zaltador.mrtomato.api.dao.checklist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChecklistStatisticOutFilter(
    @SerializedName("startDateUnixMs") var startDateUnixMs: Long = 0L,
    @SerializedName("endDateUnixMs") var endDateUnixMs: Long = 0L,
    @SerializedName("ids") val ids: MutableList<Int> = mutableListOf(),
    @SerializedName("checklistIds") var checklistIds: MutableList<Int> = mutableListOf(),
    @SerializedName("restaurantIds") var restaurantIds: MutableList<Int> = mutableListOf(),
    @SerializedName("roleIds") var roleIds: MutableList<Int> = mutableListOf(),
    @SerializedName("userIds") var userIds: MutableList<Int> = mutableListOf(),
    @SerializedName("approvalStatusIds") var approvalStatusIds: MutableList<Int> = mutableListOf(),
    @SerializedName("completeStatusIds") var completeStatusIds: MutableList<Int> = mutableListOf(),
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChecklistStatisticOutFilter> = Creator()

        fun empty() = ChecklistStatisticOutFilter()
    }

    /**
     * True when both dates are 0 and every list except ids is empty; ids is not checked, so a
     * filter holding only ids still counts as empty.
     */
    fun isEmpty() = startDateUnixMs == 0L &&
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
     * Each list is written as its size and then its elements, so roleIds [4, 9] becomes 2, 4, 9;
     * this order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(startDateUnixMs)
        writeLong(endDateUnixMs)
        writeInt(ids.size)
        ids.forEach(::writeInt)

        writeInt(checklistIds.size)
        checklistIds.forEach(::writeInt)

        writeInt(restaurantIds.size)
        restaurantIds.forEach(::writeInt)

        writeInt(roleIds.size)
        roleIds.forEach(::writeInt)
        writeInt(userIds.size)

        userIds.forEach(::writeInt)
        writeInt(approvalStatusIds.size)

        approvalStatusIds.forEach(::writeInt)
        writeInt(completeStatusIds.size)

        completeStatusIds.forEach(::writeInt)
    }

    class Creator : Parcelable.Creator<ChecklistStatisticOutFilter> {
        /**
         * Reads in the same order as it was written; each List(readInt()) reads the count first
         * and then that many ints. The first two readLong calls map by position to startDateUnixMs
         * and endDateUnixMs.
         */
        override fun createFromParcel(parcel: Parcel): ChecklistStatisticOutFilter = parcel.run {
            ChecklistStatisticOutFilter(
                readLong(),
                readLong(),
                ids = List(readInt()) { readInt() }.toMutableList(),
                checklistIds = List(readInt()) { readInt() }.toMutableList(),
                restaurantIds = List(readInt()) { readInt() }.toMutableList(),
                roleIds = List(readInt()) { readInt() }.toMutableList(),
                userIds = List(readInt()) { readInt() }.toMutableList(),
                approvalStatusIds = List(readInt()) { readInt() }.toMutableList(),
                completeStatusIds = List(readInt()) { readInt() }.toMutableList(),
            )
        }

        override fun newArray(size: Int): Array<ChecklistStatisticOutFilter?> {
            return arrayOfNulls(size)
        }
    }
}
