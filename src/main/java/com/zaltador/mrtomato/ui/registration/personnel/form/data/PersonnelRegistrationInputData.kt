/*
 * Personnel registration form input that writes itself into an Android Parcel by hand and rebuilds
 * itself from one. writeToParcel writes five strings, the nested country code data and the terms
 * flag in a fixed order. Creator reads them back in exactly that order, so both must change
 * together.
 */
package com.zaltador.mrtomato.ui.registration.personnel.form.data

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import kotlinx.parcelize.parcelableCreator

data class PersonnelRegistrationInputData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val passwordConfirmed: String,
    val countryCodePickerInputData: CountryCodePickerInputData,
    val areTermsAccepted: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(passwordConfirmed)
        // The nested data is written inline with flags 0, and Creator reads it back through its
        // generated parcelize creator.
        countryCodePickerInputData.writeToParcel(parcel, 0)
        parcel.writeInt(if (areTermsAccepted) 1 else 0)
    }

    class Creator : Parcelable.Creator<PersonnelRegistrationInputData> {
        /**
         * Each !! throws on a null string, such as from a parcel read out of step with
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PersonnelRegistrationInputData =
            PersonnelRegistrationInputData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<CountryCodePickerInputData>().createFromParcel(parcel),
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<PersonnelRegistrationInputData?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PersonnelRegistrationInputData> = Creator()
    }
}
