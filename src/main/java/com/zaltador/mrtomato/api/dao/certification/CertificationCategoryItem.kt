/*
 * Immutable category record that Gson fills from JSON and that is passed in a Parcel. It is
 * written as id, name, type, hasPassedTest as 1 or 0, then a flag and the optional QuizLimits, and
 * createFromParcel reads the same sequence back through named arguments.
 */
package com.zaltador.mrtomato.api.dao.certification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits
import kotlinx.parcelize.parcelableCreator

/**
 * A category a certification can test (type 1 menu, 2 standards, 3 custom questions); a category
 * is identified by id and type together.
 */
data class CertificationCategoryItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("hasPassedTest")
    val hasPassedTest: Boolean = false,
    @SerializedName("quizLimits")
    val quizLimits: QuizLimits? = null
) : Parcelable {

    /**
     * Order must match createFromParcel; a flag tells whether the limits follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeInt(if (hasPassedTest) 1 else 0)
        quizLimits?.let {
            parcel.writeInt(1)
            // The limits are written with flags 0 rather than the caller's flags; their layout
            // must match what the QuizLimits creator reads next.
            it.writeToParcel(parcel, 0)
        } ?: run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CertificationCategoryItem> {
        /**
         * parcelableCreator from kotlinx.parcelize fetches the QuizLimits CREATOR, and it is used
         * only when the flag read just before it is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): CertificationCategoryItem =
            CertificationCategoryItem(
                id = parcel.readInt(),
                name = parcel.readString(),
                type = parcel.readInt(),
                hasPassedTest = parcel.readInt() != 0,
                quizLimits = if (parcel.readInt() != 0) parcelableCreator<QuizLimits>().createFromParcel(parcel) else null
            )

        override fun newArray(size: Int): Array<CertificationCategoryItem?> = arrayOfNulls(size)
    }
}
