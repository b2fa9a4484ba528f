/*
 * Holds one statistics filter's state and copies it through an Android Parcel. The state covers a
 * type code, availability, chosen and requested values, selectable entries and an error code.
 * createFromParcel reads fields in exactly the order writeToParcel writes them, with the entry
 * list preceded by its count. A field added to one side must therefore go in at the same position
 * on the other.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.dao

import android.os.Parcel
import android.os.Parcelable

data class BaseFilterItem(
    var type: Int = 0,
    var isAvailable: Boolean = true,
    var value: Long = 0,
    var requestedValue: Long = 0,
    val values: MutableList<Entry> = mutableListOf(),
    var errorType: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // Booleans are stored as ints, 1 for true and 0 for false, and reading treats any non-zero
        // int as true.
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeLong(value)
        parcel.writeLong(requestedValue)
        // The count goes first so the reader knows how many Entry records follow; for example, two
        // entries write 2 and then both entries' fields.
        parcel.writeInt(values.size)
        values.forEach { item ->
            item.writeToParcel(parcel, 0)
        }
        parcel.writeInt(errorType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseFilterItem> {
        override fun createFromParcel(parcel: Parcel): BaseFilterItem {
            val type = parcel.readInt()
            val isAvailable = parcel.readInt() != 0
            val value = parcel.readLong()
            val requestedValue = parcel.readLong()
            val size = parcel.readInt()
            val list = ArrayList<Entry>(size)
            // For size 0 the range 1..0 is empty, so no entries are read and the list stays empty.
            for (i in 1..size) {
                list.add(Entry.createFromParcel(parcel))
            }
            val errorType = parcel.readInt()

            return BaseFilterItem(type, isAvailable, value, requestedValue, list, errorType)
        }

        override fun newArray(size: Int): Array<BaseFilterItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Codes for the type field, one constant for each value from 1 to 7.
     */
    class Type {
        companion object {
            const val DATE_FROM = 1
            const val DATE_TO = 2
            const val ROLES = 3
            const val USERS = 4
            const val CHECKLISTS = 5
            const val APPROVAL_STATUS = 6
            const val COMPLETE_STATUS = 7
        }
    }

    /**
     * Codes for errorType; NONE is 0, which matches the constructor default.
     */
    class ErrorType {
        companion object {
            const val NONE = 0
            const val EMPTY = 1
            const val NOT_VALID = 2
        }
    }

    data class Entry(
        val id: Int,
        val title: String?,
        var isActive: Boolean = false,
        var isAvailable: Boolean = false
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            // title may be null; writeString and readString carry a null through unchanged.
            parcel.writeString(title)
            parcel.writeInt(if (isActive) 1 else 0)
            parcel.writeInt(if (isAvailable) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Entry> {
            override fun createFromParcel(parcel: Parcel): Entry {
                return Entry(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Entry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
