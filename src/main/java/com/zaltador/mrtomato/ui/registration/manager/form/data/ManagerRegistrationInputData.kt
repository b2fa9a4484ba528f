/*
 * Holds the manager registration form's values, including nested country-code picker data, and
 * writes them to an Android Parcel and rebuilds them field by field in the same order.
 */
package com.zaltador.mrtomato.ui.registration.manager.form.data

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import kotlinx.parcelize.parcelableCreator

data class ManagerRegistrationInputData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val passwordConfirmed: String,
    val countryCodePickerInputData: CountryCodePickerInputData,
    val areTermsAccepted: Boolean,
    val restaurantCode: String,
    val isRestaurantInSystem: Boolean
): Parcelable {

    /**
     * Fields are written in a fixed sequence that createFromParcel reads back by position, so any
     * added, removed or reordered field must change both sides.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(passwordConfirmed)
        // The nested object goes inline with flags 0 and no null marker, so the reader must call
        // its creator at exactly this position.
        countryCodePickerInputData.writeToParcel(parcel, 0)
        // Booleans are stored as ints (1 = true, 0 = false)
        parcel.writeInt(if (areTermsAccepted) 1 else 0)
        parcel.writeString(restaurantCode)
        parcel.writeInt(if (isRestaurantInSystem) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ManagerRegistrationInputData> {
        /**
         * Each readString result is forced non-null, so a null string in the parcel throws here;
         * any non-zero int decodes as true.
         */
        override fun createFromParcel(parcel: Parcel) = ManagerRegistrationInputData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcelableCreator<CountryCodePickerInputData>().createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0
        )
        override fun newArray(size: Int) = arrayOfNulls<ManagerRegistrationInputData>(size)
    }
}
