/*
 * Holds a preview URL, an achievement and a list of per-language media entries, which Gson fills
 * from the annotated keys and Android passes along as a Parcelable. writeToParcel and the Parcel
 * constructor share one layout: the URL, then a flag and the achievement, then a flag, a count and
 * each Media. Both must change together, because the reader cannot tell where one field ends and
 * the next begins.
 */
package com.zaltador.mrtomato.api.dao.leaderboard.share

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import java.util.Locale

data class FacebookMediaData(
        @SerializedName("previewUrl") var previewUrl: String? = null,
        @SerializedName("achievement") var achievement: LeaderBoardAchievement? = null,
        @SerializedName("media") var media: List<Media>? = emptyList()
) : Parcelable {

    /**
     * Kotlin evaluates these arguments left to right, so the reads follow the order that
     * writeToParcel wrote them. A flag of 0 means null, and the nested data is then skipped.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() != 0) LeaderBoardAchievement.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) {
                // List(n) calls the creator n times by index, so the Media come back in the order
                // they were written.
                List(source.readInt()) { Media.CREATOR.createFromParcel(source) }
            } else null
    )

    // Picks the media matching the locale, falling back to the English one
    fun getMediaForLocale(locale: String): Media? {
        var result: Media? = null
        var defaultMedia: Media? = null

        // The first exact match ends the loop. An English entry is kept as the fallback, and a
        // later English entry replaces an earlier one. With langs en, de, fr, locale de returns de
        // and locale it returns en. With no match and no English entry, or with null media, the
        // result is null. An entry with a null lang matches neither branch.
        loop@ for (item in media.orEmpty()) {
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
        writeString(previewUrl)
        // A mutable property cannot be smart-cast, so it is read once into a local.
        val currentAchievement = achievement
        if (currentAchievement != null) {
            writeInt(1)
            currentAchievement.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        val currentMedia = media
        if (currentMedia != null) {
            writeInt(1)
            // An empty list writes flag 1 and count 0, so it is restored as an empty list, not as
            // null.
            writeInt(currentMedia.size)
            currentMedia.forEach { it.writeToParcel(this, 0) }
        } else {
            writeInt(0)
        }
    }

    /**
     * One media file for one language, parcelled as three strings in declaration order.
     */
    data class Media(
            @SerializedName("fileBinary") var fileBinary: String? = null,
            @SerializedName("mimeType") var mimeType: String? = null,
            @SerializedName("lang") var lang: String? = null
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(fileBinary)
            writeString(mimeType)
            writeString(lang)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
                override fun createFromParcel(source: Parcel): Media = Media(source)
                override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FacebookMediaData> = object : Parcelable.Creator<FacebookMediaData> {
            override fun createFromParcel(source: Parcel): FacebookMediaData = FacebookMediaData(source)
            override fun newArray(size: Int): Array<FacebookMediaData?> = arrayOfNulls(size)
        }
    }
}
