/*
 * Holds the sign-up form values, mapped to JSON keys through Gson SerializedName annotations and
 * passed between Android components as a Parcelable. Every field is mutable and has a default, so
 * the form can fill it bit by bit. The parcel layout is purely positional, so writeToParcel and
 * the private constructor must keep the same field order and types.
 */
package com.zaltador.mrtomato.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RegistrationData(
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("phoneNumber") var phoneNumber: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("restaurantName") var restaurantName: String? = null,
    @SerializedName("restaurantCode") var restaurantCode: String? = null,
    @SerializedName("roleEnum") var roleEnum: Int = 0,
    @SerializedName("roleId") var roleId: Int = 0,
    @SerializedName("isTermsAndConditionsAgreed") var isTermsAndConditionsAgreed: Boolean = false
) : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes: seven strings, then roleEnum, roleId and the terms flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0
    ) {

    }

    /**
     * If a field is added or moved, it must also change in the private constructor. Otherwise
     * every later value is read into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phoneNumber)
        dest.writeString(password)
        dest.writeString(restaurantName)
        dest.writeString(restaurantCode)
        dest.writeInt(roleEnum)
        dest.writeInt(roleId)
        // The flag is stored as an int, and the constructor reads any nonzero value back as true.
        dest.writeInt(if (isTermsAndConditionsAgreed) 1 else 0)
    }

    override fun describeContents(): Int {
        // Zero, because no special objects such as file descriptors are written.
        return 0
    }

    companion object {
        /**
         * The JvmField annotation makes CREATOR a plain static field, which is the form Android
         * looks for when it rebuilds Parcelables.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationData> = object : Parcelable.Creator<RegistrationData> {
            override fun createFromParcel(`in`: Parcel): RegistrationData {
                return RegistrationData(`in`)
            }

            override fun newArray(size: Int): Array<RegistrationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
