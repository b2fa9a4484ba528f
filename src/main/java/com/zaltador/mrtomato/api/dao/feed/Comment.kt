/*
 * Feed comment and its author, both mapped from JSON by Gson and both Parcelable. A Comment's
 * parcel holds id, text and createDateTime followed directly by the author's four values, and
 * Comment's CREATOR delegates that tail to User.CREATOR. No flag marks the author because the user
 * property is non-null.
 */
package com.zaltador.mrtomato.api.dao.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A comment on a feed item (the items' "feedItemComments"); createDateTime is the server's UTC
 * "yyyy-MM-dd'T'HH:mm:ss.SSS" string.
 */
data class Comment(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("text") val text: String? = null,
    @SerializedName("createDateTime") val createDateTime: String = "",
    @SerializedName("user") val user: User = User()
) : Parcelable {

    /**
     * With every property defaulted, Kotlin also gives User a no-argument constructor, which is
     * what Comment's default user value calls.
     */
    data class User(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("firstName") val firstName: String? = null,
        @SerializedName("lastName") val lastName: String? = null,
        @SerializedName("image") val image: String? = null
    ) : Parcelable {

        /**
         * The write order must match the reads in CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(firstName)
            parcel.writeString(lastName)
            parcel.writeString(image)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
                override fun createFromParcel(parcel: Parcel): User =
                    User(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())

                override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The user is written inline after the comment's own fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        parcel.writeString(createDateTime)
        // Writes the author's four values with no flag in front; Comment.CREATOR reads them back
        // through User.CREATOR right after the date string.
        user.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            // createDateTime is a non-null String but readString returns String?, so orEmpty turns
            // a null read into an empty string instead of failing the constructor.
            override fun createFromParcel(parcel: Parcel): Comment = Comment(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString().orEmpty(),
                User.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}
