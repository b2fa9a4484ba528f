/*
 * Holds the author, reaction, like and dislike counts and comments shown with a feed item, and
 * flattens them into an Android Parcel so they can move between components. writeToParcel and
 * Creator.createFromParcel must visit the fields in the same order and agree on the presence flags
 * for nullable values. CREATOR exposes the Creator where the Parcelable machinery looks for it.
 */
package com.zaltador.mrtomato.model.feed

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.feed.Comment

data class FeedSocialContent(
    var createdByUserId: Int?,
    var createdByUserFirstName: String?,
    var createdByUserLastName: String?,
    var createdByUserImage: String?,
    var reaction: Int,
    var likesCount: Int,
    var dislikesCount: Int,
    var comments: List<Comment>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a flag: 1 when present, 0 when null
        if (createdByUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(createdByUserId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdByUserFirstName)
        parcel.writeString(createdByUserLastName)
        parcel.writeString(createdByUserImage)
        parcel.writeInt(reaction)
        parcel.writeInt(likesCount)
        parcel.writeInt(dislikesCount)
        // A list of two comments is written as 1, then 2, then both comments. A null list is
        // written as a single 0, and an empty list as 1 followed by 0.
        if (comments != null) {
            parcel.writeInt(1)
            parcel.writeInt(comments!!.size)
            for (child in comments!!) {
                child.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FeedSocialContent> {
        override fun createFromParcel(parcel: Parcel): FeedSocialContent {
            // Reads the same presence flag that writeToParcel wrote before the value. The string
            // fields need no flag because readString can itself return null.
            val createdByUserId = if (parcel.readInt() != 0) parcel.readInt() else null
            val createdByUserFirstName = parcel.readString()
            val createdByUserLastName = parcel.readString()
            val createdByUserImage = parcel.readString()
            val reaction = parcel.readInt()
            val likesCount = parcel.readInt()
            val dislikesCount = parcel.readInt()
            val comments = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                // The count sets the initial capacity, and each Comment is read from the parcel
                // position where the writer left it.
                ArrayList<Comment>(count).apply {
                    for (index in 0 until count) {
                        this.add(Comment.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            return FeedSocialContent(
                createdByUserId = createdByUserId,
                createdByUserFirstName = createdByUserFirstName,
                createdByUserLastName = createdByUserLastName,
                createdByUserImage = createdByUserImage,
                reaction = reaction,
                likesCount = likesCount,
                dislikesCount = dislikesCount,
                comments = comments
            )
        }

        override fun newArray(size: Int): Array<FeedSocialContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedSocialContent> = Creator()
    }
}
