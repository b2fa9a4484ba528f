/*
 * Holds the share settings for posting a leaderboard achievement to Facebook, filled from JSON
 * through the Gson field names and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must keep the same order: landingUrl, hashtag, a 1/0 presence flag,
 * the list size, then each nested entry.
 */
package com.zaltador.mrtomato.api.dao.leaderboard.share

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LeaderBoardFacebookShareData(
        @SerializedName("landingUrl")
        var landingUrl: String? = null,
        @SerializedName("hashtag")
        var hashtag: String? = null,
        @SerializedName("facebookPostDataByAchievementType")
        var facebookPostDataByAchievementType: List<FacebookPostDataByAchievementType>? = null)
    : Parcelable {

    /**
     * Returns the first entry whose achievementType equals the argument, so the earliest of any
     * duplicates wins. Returns null when the list is null or nothing matches.
     */
    fun getFacebookPostDataByAchievementType(achievementType: Int): FacebookPostDataByAchievementType? {
        var type: FacebookPostDataByAchievementType? = null
        facebookPostDataByAchievementType?.forEach {
            if (it.achievementType == achievementType) {
                type = it
                return type
            }
        }
        return type
    }

    companion object CREATOR : Parcelable.Creator<LeaderBoardFacebookShareData> {
        override fun createFromParcel(parcel: Parcel): LeaderBoardFacebookShareData {
            val landingUrl = parcel.readString()
            val hashtag = parcel.readString()
            var facebookPostDataByAchievementType: List<FacebookPostDataByAchievementType>? = null
            // A flag of 0 means the list was null when written. A flag of 1 with size 0 gives back
            // an empty list, so null and empty stay distinct.
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                facebookPostDataByAchievementType = ArrayList()
                while (size != 0) {
                    facebookPostDataByAchievementType.add(FacebookPostDataByAchievementType.CREATOR.createFromParcel(parcel))
                    size--
                }
            }
            return LeaderBoardFacebookShareData(
                    landingUrl,
                    hashtag,
                    facebookPostDataByAchievementType
            )
        }

        override fun newArray(size: Int): Array<LeaderBoardFacebookShareData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(landingUrl)
        parcel.writeString(hashtag)
        if (facebookPostDataByAchievementType != null) {
            parcel.writeInt(1)
            parcel.writeInt(facebookPostDataByAchievementType!!.size)
            // Each entry writes its own fields, which FacebookPostDataByAchievementType.CREATOR
            // must read back in the same order.
            facebookPostDataByAchievementType!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }
}
