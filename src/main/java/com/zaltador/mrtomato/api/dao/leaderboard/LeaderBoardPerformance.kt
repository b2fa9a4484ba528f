/*
 * Holds a performance summary of correct answers, total answers and points, mapped from JSON
 * through Gson and made Parcelable by writing the three ints in field order, which
 * createFromParcel reads back in that same order.
 */
package com.zaltador.mrtomato.api.dao.leaderboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LeaderBoardPerformance(
        @SerializedName("correctAnswers")
        var correctAnswers: Int = 0,
        @SerializedName("totalAnswers")
        var totalAnswers: Int = 0,
        @SerializedName("points")
        var points: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(correctAnswers)
        parcel.writeInt(totalAnswers)
        parcel.writeInt(points)
    }

    /**
     * Naming the companion CREATOR lets LeaderBoardItem call LeaderBoardPerformance.CREATOR when
     * rebuilding nested performances.
     */
    companion object CREATOR : Parcelable.Creator<LeaderBoardPerformance> {

        override fun createFromParcel(parcel: Parcel) = LeaderBoardPerformance(
                parcel.readInt(), parcel.readInt(), parcel.readInt()
        )

        override fun newArray(size: Int): Array<LeaderBoardPerformance?> = arrayOfNulls(size)
    }
}
