/*
 * Carries a user's id, name, contact, role, access-level and restaurant fields as a Parcelable and
 * builds a display name from the first and last names. CREATOR rebuilds an instance by reading the
 * fields in the order writeToParcel writes them, with systemAccessLevel stored behind a presence
 * marker.
 */
package com.zaltador.mrtomato.ui.more.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class UserMenuItemViewEntity(
    var id: Int = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var image: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    val roleName: String? = null,
    val systemAccessLevel: Int? = null,
    val restaurantName: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserMenuItemViewEntity> {
            override fun createFromParcel(parcel: Parcel): UserMenuItemViewEntity {
                // Reads fields in writeToParcel order. For systemAccessLevel, a leading 0 means
                // null and no value follows; any other marker means the next int is the level.
                return UserMenuItemViewEntity(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserMenuItemViewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(firstName)
            writeString(lastName)
            writeString(image)
            writeString(email)
            writeString(phoneNumber)
            writeString(roleName)
            // The marker lets the reader tell null apart from a real level: level 3 is written as
            // 1 then 3, and null as a lone 0.
            if (systemAccessLevel != null) {
                writeInt(1)
                writeInt(systemAccessLevel)
            } else {
                writeInt(0)
            }
            writeString(restaurantName)
        }
    }

    override fun describeContents() = 0

    /**
     * Joins the non-empty name parts with one space. For example, first "Ann" and last "Lee" give
     * "Ann Lee", a null first name gives "Lee", and two empty names give an empty string.
     */
    val fullName: String
        get() {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(firstName)) {
                sb.append(firstName)
            }
            if (!TextUtils.isEmpty(lastName)) {
                if (sb.isNotEmpty()) {
                    sb.append(" ")
                }
                sb.append(lastName)
            }
            return sb.toString()
        }
}
