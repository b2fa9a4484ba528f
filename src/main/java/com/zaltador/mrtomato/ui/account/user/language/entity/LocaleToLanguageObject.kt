/*
 * Holds a locale code and its display title and makes them Parcelable, writing the two strings in
 * a fixed order that the companion reads back.
 */
package com.zaltador.mrtomato.ui.account.user.language.entity

import android.os.Parcel
import android.os.Parcelable

data class LocaleToLanguageObject(
    val locale: String,
    val title: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(locale)
            writeString(title)
        }
    }

    companion object CREATOR : Parcelable.Creator<LocaleToLanguageObject> {
        /**
         * Reads the strings in the same order writeToParcel wrote them, locale first and then
         * title; if the parcel yields a null string, the !! assertion throws.
         */
        override fun createFromParcel(parcel: Parcel): LocaleToLanguageObject {
            return LocaleToLanguageObject(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LocaleToLanguageObject?> {
            return arrayOfNulls(size)
        }
    }
}
