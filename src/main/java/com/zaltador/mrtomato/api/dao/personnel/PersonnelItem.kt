/*
 * Describes one staff member as mapped by Gson from JSON and lets the record travel between
 * Android components as a Parcelable. Every property has a default, so the class can also be built
 * with no arguments. Fields are written in declaration order: the id, five nullable strings, then
 * restaurant and role, each guarded by a presence flag. The private parcel constructor must read
 * them in exactly that order. getFullName derives a display name from the two name fields.
 */
package com.zaltador.mrtomato.api.dao.personnel

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Role

data class PersonnelItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("phoneNumber") var phoneNumber: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("restaurant") var restaurant: RestaurantSimple? = null,
    @SerializedName("role") var role: Role? = null
) : Parcelable {
    /**
     * Parcel string reads and writes already handle null, so the nullable strings need no flags of
     * their own; only the nested objects need the extra int.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            RestaurantSimple.CREATOR.createFromParcel(parcel)
        } else null,
        if (parcel.readInt() != 0) {
            Role.CREATOR.createFromParcel(parcel)
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        parcel.writeString(image)
        restaurant.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        role.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

    }

    /**
     * Joins whichever names are non-empty: first "A" with last null gives "A", both empty give "",
     * and "A" with "B" give "A B".
     */
    fun getFullName() = StringBuilder().apply {
        if (!TextUtils.isEmpty(firstName)) {
            this.append(firstName)
        }
        if (!TextUtils.isEmpty(lastName)) {
            // The length check keeps a lone last name from gaining a leading space.
            if (this.isNotEmpty()) this.append(" ")
            this.append(lastName)
        }

    }.toString()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonnelItem> {
        override fun createFromParcel(parcel: Parcel): PersonnelItem {
            return PersonnelItem(parcel)
        }

        override fun newArray(size: Int): Array<PersonnelItem?> {
            return arrayOfNulls(size)
        }
    }
}
