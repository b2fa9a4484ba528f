/*
 * Parcelable pair of a country name code and a phone number passed to a country code picker, with
 * an empty value for no input.
 */
package com.zaltador.mrtomato.ui.common

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CountryCodePickerInputData(val countryNameCode: String, val number: String) : Parcelable {
    /**
     * True only when both fields are non-empty, so empty() always gives false.
     */
    fun isNotEmpty(): Boolean {
        return countryNameCode.isNotEmpty() && number.isNotEmpty()
    }

    companion object {
        fun empty() = CountryCodePickerInputData("", "")
    }
}
