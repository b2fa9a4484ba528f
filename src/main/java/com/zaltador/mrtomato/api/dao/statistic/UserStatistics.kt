/*
 * Pairs a user with that user's per-category statistics so both can cross an Android Parcel. Each
 * nullable field is preceded by an int marker, 1 when present and 0 when null. The list also
 * stores its size before its entries. createFromParcel reads the markers, count and entries in
 * exactly that order.
 */
package com.zaltador.mrtomato.api.dao.statistic

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.UserItemWithRole

class UserStatistics(

        @SerializedName("user")
        var user: UserItemWithRole? = null,

        @SerializedName("userMenuCategoriesStatistics")
        var userMenuCategoriesStatistics : List<UserMenuCategoryStatistics>? = null

) : Parcelable {



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (user != null) {
            parcel.writeInt(1)
            // The user's fields follow the marker and are read back by UserItemWithRole.CREATOR.
            user!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // Layout is marker, count, then each entry; an empty list writes marker 1 and count 0,
        // unlike null, which writes only marker 0.
        if (userMenuCategoriesStatistics != null) {
            parcel.writeInt(1)
            parcel.writeInt(userMenuCategoriesStatistics!!.size)
            for (item in userMenuCategoriesStatistics!!.iterator()) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<UserStatistics> {

        override fun createFromParcel(parcel: Parcel): UserStatistics {
                var user: UserItemWithRole? = null
                if (parcel.readInt() != 0) {
                    user = UserItemWithRole.CREATOR.createFromParcel(parcel)
                }

                var items: ArrayList<UserMenuCategoryStatistics>? = null
                if (parcel.readInt() != 0) {
                    val listCount = parcel.readInt()
                    items = ArrayList(listCount)
                    // Reads listCount entries; with a count of 0 the range 0..-1 is empty, so an
                    // empty non-null list comes back.
                    for (i in 0..listCount - 1) {
                        items.add(UserMenuCategoryStatistics.CREATOR.createFromParcel(parcel))
                    }
                }

                return UserStatistics(
                        user,
                        items
                )
        }

        override fun newArray(size: Int): Array<UserStatistics?> {
            return arrayOfNulls(size);
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserStatistics> = Creator()
    }

}
