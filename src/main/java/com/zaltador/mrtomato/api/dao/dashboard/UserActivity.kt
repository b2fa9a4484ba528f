/*
 * Models one user's activity record, built from JSON by Gson and writable to an Android Parcel.
 * writeToParcel flattens the fields in constructor order, and the CREATOR companion's
 * createFromParcel reads them back in that same order, so the two must be changed together.
 * Strings go through writeString and readString, which carry null as well.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserActivity(
    @SerializedName(value = "id") val id: Int? = null,
    @SerializedName(value = "name") val name: String? = null,
    @SerializedName(value = "email") val email: String? = null,
    @SerializedName(value = "phoneNumber") val phoneNumber: String? = null,
    @SerializedName(value = "role") val role: String? = null,
    @SerializedName(value = "engagement") val engagement: Int? = null,
    @SerializedName(value = "practice") val practice: Int? = null,
    @SerializedName(value = "test") val test: Int? = null,
    @SerializedName(value = "roleBackgroundColor") val roleBackgroundColor: String?,
    @SerializedName(value = "roleFontColor") val roleFontColor: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserActivity> {
        // Nullable ints are stored as a presence flag followed by the value
        override fun createFromParcel(parcel: Parcel): UserActivity {
            // Arguments follow constructor order, which matches the write order: an id of 5 is
            // read as flag 1 then 5, while a null id consumes only the 0 flag and the next read is
            // name.
            return UserActivity(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserActivity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags are not used here; any added field needs a write here and a read at the matching
     * position in createFromParcel, or every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        parcel.writeString(role)
        if (engagement != null) {
            parcel.writeInt(1)
            parcel.writeInt(engagement)
        } else {
            parcel.writeInt(0)
        }
        if (practice != null) {
            parcel.writeInt(1)
            parcel.writeInt(practice)
        } else {
            parcel.writeInt(0)
        }
        if (test != null) {
            parcel.writeInt(1)
            parcel.writeInt(test)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(roleBackgroundColor)
        parcel.writeString(roleFontColor)
    }
}
