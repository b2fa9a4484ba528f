/*
 * Holds a certification record that Gson fills from the JSON keys in its annotations, and makes it
 * Parcelable by hand so it can be passed between Android components. writeToParcel and
 * createFromParcel must touch the fields in exactly the same order, because a parcel has no field
 * names. Each nullable value is preceded by an int flag, 1 when present and 0 when absent, and
 * lists also carry their size. The nested QuizLimits, CertificationCategoryItem and
 * RestaurantSimple objects write their own fields into the same parcel, inline.
 */
package com.zaltador.mrtomato.api.dao.certification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits
import kotlinx.parcelize.parcelableCreator

data class CertificationItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("createDateTimeMs")
    var createDateTimeMs: Long = 0,
    @SerializedName("startDateTimeUnixUtcMs")
    var startDateTimeUnixUtcMs: Long? = null,
    @SerializedName("finishDateTimeUnixUtcMs")
    var finishDateTimeUnixUtcMs: Long? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("isActive")
    var isActive: Boolean = false,
    @SerializedName("quizLimits")
    var quizLimits: QuizLimits? = null,
    @SerializedName("categories")
    var categories: List<CertificationCategoryItem>? = null,
    @SerializedName("restaurants")
    var restaurants: List<RestaurantSimple>? = null,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeLong(createDateTimeMs)
        // The flag comes before the optional long, so a null writes one int and no long; the
        // reader checks the flag before it reads a long.
        parcel.writeInt(if (startDateTimeUnixUtcMs != null) 1 else 0)
        startDateTimeUnixUtcMs?.let { parcel.writeLong(it) }
        parcel.writeInt(if (finishDateTimeUnixUtcMs != null) 1 else 0)
        finishDateTimeUnixUtcMs?.let { parcel.writeLong(it) }
        parcel.writeString(image)
        parcel.writeInt(if (isActive) 1 else 0)
        // QuizLimits writes its fields inline after the flag, and the reader rebuilds it through
        // parcelize's parcelableCreator, so both must use the same layout.
        quizLimits?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run { parcel.writeInt(0) }
        // A non-null list writes 1, its size, then each element; two categories give 1, 2 and then
        // two item payloads. Null writes only 0, so an empty list and null stay distinct.
        categories?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (value in it) {
                value.writeToParcel(parcel, 0)
            }
        } ?: run { parcel.writeInt(0) }
        restaurants?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (value in it) {
                value.writeToParcel(parcel, 0)
            }
        } ?: run { parcel.writeInt(0) }
        // This field is written last; a new field must go at the same position in both methods.
        parcel.writeInt(systemAccessLevel)
    }

    companion object CREATOR : Parcelable.Creator<CertificationItem> {
        override fun createFromParcel(parcel: Parcel): CertificationItem {
             // Named arguments are evaluated in source order, so the reads below run in the same
             // sequence that writeToParcel wrote.
             return CertificationItem(
                id = parcel.readInt(),
                name = parcel.readString(),
                createDateTimeMs = parcel.readLong(),
                startDateTimeUnixUtcMs = if (parcel.readInt() != 0) parcel.readLong() else null,
                finishDateTimeUnixUtcMs = if (parcel.readInt() != 0) parcel.readLong() else null,
                image = parcel.readString(),
                isActive = parcel.readInt() != 0,
                quizLimits = if (parcel.readInt() != 0) parcelableCreator<QuizLimits>().createFromParcel(parcel) else null,
                categories = if (parcel.readInt() != 0)
                    arrayListOf<CertificationCategoryItem>().apply {
                        // The size is read after the flag; a size of zero gives an empty list
                        // rather than null.
                        repeat(parcel.readInt()) {
                            add(CertificationCategoryItem.createFromParcel(parcel))
                        }
                    } else null,
                restaurants = if (parcel.readInt() != 0)
                    arrayListOf<RestaurantSimple>().apply {
                        repeat(parcel.readInt()) {
                            add(RestaurantSimple.createFromParcel(parcel))
                        }
                    } else null,
                systemAccessLevel = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CertificationItem?> {
            return arrayOfNulls(size)
        }
    }
}
