/*
 * Holds the five free-text fields of the restaurant creation form as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must keep the same field order, because the values are read back by
 * position and not by name.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.data

import android.os.Parcel
import android.os.Parcelable

class RestRegistrationCreationTextInputData(
  val restaurantName: String,
  val address: String,
  val description: String,
  val website: String,
  val social: String
) : Parcelable {

  companion object {
    fun empty() = RestRegistrationCreationTextInputData("", "", "", "", "")

    @JvmField val CREATOR: Parcelable.Creator<RestRegistrationCreationTextInputData> = object : Parcelable.Creator<RestRegistrationCreationTextInputData> {
      // Reads the strings in the order writeToParcel wrote them. The non-null assertion throws if
      // a slot holds null, which the non-nullable properties keep from being written.
      override fun createFromParcel(source: Parcel): RestRegistrationCreationTextInputData = RestRegistrationCreationTextInputData(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
      )
      override fun newArray(size: Int): Array<RestRegistrationCreationTextInputData?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(restaurantName)
    dest.writeString(address)
    dest.writeString(description)
    dest.writeString(website)
    dest.writeString(social)
  }
}
