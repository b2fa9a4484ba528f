/*
 * Groups the share media variants and the localized post texts for one achievement type, read from
 * JSON by Gson and passed along as a Parcelable. The parcel holds the type, then each list as a
 * presence flag, a count and its items, using the nested classes' own layouts.
 * getFacebookMediaData picks a media variant by achievement type and value, and
 * getPostDataForLocale picks a post text by language.
 */
package com.zaltador.mrtomato.api.dao.leaderboard.share

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class FacebookPostDataByAchievementType(
        @SerializedName("achievementType") var achievementType: Int = 0,
        @SerializedName("facebookMediaData") var facebookMediaData: List<FacebookMediaData>? = null,
        @SerializedName("postData") var postData: List<PostData>? = null
) : Parcelable {

    /**
     * Each FacebookMediaData reads its own fields from the same parcel, so its layout must stay in
     * step with the counts read here.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            if (source.readInt() != 0) {
                List(source.readInt()) { FacebookMediaData.CREATOR.createFromParcel(source) }
            } else null,
            if (source.readInt() != 0) {
                List(source.readInt()) { PostData.CREATOR.createFromParcel(source) }
            } else null
    )

    /**
     * The achievementType parameter shadows the property, so the match uses the argument, not this
     * object's type. It returns the first entry whose achievement has both the given type and the
     * given value. For example, (2, 10) matches type 2 value 10 but not type 2 value 5. A null
     * list, a missing achievement or no match gives null.
     */
    fun getFacebookMediaData(achievementType: Int, achievementValue: Int): FacebookMediaData? {
        return facebookMediaData?.firstOrNull {
            it.achievement?.type == achievementType && it.achievement?.value == achievementValue
        }
    }

    // Picks the post text matching the locale, falling back to the English one
    fun getPostDataForLocale(locale: String): PostData? {
        var result: PostData? = null
        var defaultMedia: PostData? = null

        // The choice works as in getMediaForLocale: the first exact lang wins, otherwise the last
        // English entry, otherwise null. For locale pt with texts in en and es, the en text is
        // returned.
        loop@ for (item in postData.orEmpty()) {
            when (item.lang) {
                locale -> {
                    result = item
                    break@loop
                }
                Locale.ENGLISH.language -> defaultMedia = item
            }
        }

        return result ?: defaultMedia
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(achievementType)
        // The property is read once into a local so that the mutable property can be smart-cast.
        val currentMediaData = facebookMediaData
        if (currentMediaData != null) {
            writeInt(1)
            writeInt(currentMediaData.size)
            currentMediaData.forEach { it.writeToParcel(this, 0) }
        } else {
            writeInt(0)
        }
        val currentPostData = postData
        if (currentPostData != null) {
            writeInt(1)
            writeInt(currentPostData.size)
            currentPostData.forEach { it.writeToParcel(this, 0) }
        } else {
            writeInt(0)
        }
    }

    /**
     * One post text for one language, parcelled as text and then lang.
     */
    data class PostData(
            @SerializedName("text") var text: String? = null,
            @SerializedName("lang") var lang: String? = null
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(text)
            writeString(lang)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PostData> = object : Parcelable.Creator<PostData> {
                override fun createFromParcel(source: Parcel): PostData = PostData(source)
                override fun newArray(size: Int): Array<PostData?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework reads to rebuild
         * the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FacebookPostDataByAchievementType> = object : Parcelable.Creator<FacebookPostDataByAchievementType> {
            override fun createFromParcel(source: Parcel): FacebookPostDataByAchievementType = FacebookPostDataByAchievementType(source)
            override fun newArray(size: Int): Array<FacebookPostDataByAchievementType?> = arrayOfNulls(size)
        }
    }
}
