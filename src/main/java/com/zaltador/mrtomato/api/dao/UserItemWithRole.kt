/*
 * Holds one user entry with an optional Role object, read from JSON through the @SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel writes the id, the
 * five strings, then a 0/1 role flag followed by the role's own data. Creator.createFromParcel
 * reads these back in exactly that order, so a new field must be written and read at the same
 * position in both methods.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.permissions.Role

data class UserItemWithRole(
    @field:SerializedName("id") var id : Int = 0,
    @field:SerializedName("firstName") var firstName : String? = null,
    @field:SerializedName("lastName") var lastName : String? = null,
    @field:SerializedName("image") var image : String? = null,
    @field:SerializedName("email") var email : String? = null,
    @field:SerializedName("phoneNumber") var phoneNumber : String? = null,

    //role object
    @field:SerializedName("roleObject") val role: Role? = null
) : Parcelable {

    /**
     * Same joining rule as UserInfo.fullName: one space only when both names are non-empty, and ""
     * when neither is set.
     */
    fun getFullName():String{
        val stringBuilder = StringBuilder()
        if (!TextUtils.isEmpty(firstName))
            stringBuilder.append(firstName)
        if (!TextUtils.isEmpty(lastName)) {
            if (stringBuilder.isNotEmpty())
                stringBuilder.append(" ")
            stringBuilder.append(lastName)
        }
        return stringBuilder.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(image)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        // The flag tells the reader whether role data follows, since a null role writes nothing of
        // its own.
        if(role != null) {
            parcel.writeInt(1)
            role.writeToParcel(parcel, 0)
        } else{
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserItemWithRole> {
        override fun createFromParcel(parcel: Parcel): UserItemWithRole {
            // Reads the values in constructor-parameter order, which matches the write order. The
            // role flag is read first, and Role.CREATOR is called only when the flag is non-zero.
            return UserItemWithRole(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0)Role.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<UserItemWithRole?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserItemWithRole> = Creator()
    }

}
