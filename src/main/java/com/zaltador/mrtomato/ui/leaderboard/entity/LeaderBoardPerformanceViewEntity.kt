/*
 * Holds one leaderboard performance's three counters for the UI, writes them to a Parcel and reads
 * them back, and converts them to and from the API-level LeaderBoardPerformance. writeToParcel
 * writes correctAnswers, totalAnswers and points in that order, and Creator reads them in that
 * same order, so both must change together. Mapper copies the three fields one to one in either
 * direction.
 */
package com.zaltador.mrtomato.ui.leaderboard.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardPerformance
import com.zaltador.mrtomato.common.BaseEntityMapper

data class LeaderBoardPerformanceViewEntity(
    var correctAnswers: Int = 0,
    var totalAnswers: Int = 0,
    var points: Int = 0
) : Parcelable {
    /**
     * Returns 0 because only plain ints are written and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(correctAnswers)
            writeInt(totalAnswers)
            writeInt(points)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaderBoardPerformanceViewEntity> = Creator()
    }

    class Creator : Parcelable.Creator<LeaderBoardPerformanceViewEntity> {
        override fun createFromParcel(parcel: Parcel): LeaderBoardPerformanceViewEntity {
            // The argument names do not set the read order: the readInt calls run in the order
            // written here, which matches the write order.
            return LeaderBoardPerformanceViewEntity(
                correctAnswers = parcel.readInt(),
                totalAnswers = parcel.readInt(),
                points = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LeaderBoardPerformanceViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds no state, so a new instance can be made wherever a conversion is needed.
     */
    class Mapper :
        BaseEntityMapper<LeaderBoardPerformance, LeaderBoardPerformanceViewEntity> {
        override fun toEntity(type: LeaderBoardPerformanceViewEntity): LeaderBoardPerformance {
            return LeaderBoardPerformance(
                correctAnswers = type.correctAnswers,
                totalAnswers = type.totalAnswers,
                points = type.points
            )
        }

        override fun fromEntity(type: LeaderBoardPerformance): LeaderBoardPerformanceViewEntity {
            return LeaderBoardPerformanceViewEntity(
                correctAnswers = type.correctAnswers,
                totalAnswers = type.totalAnswers,
                points = type.points
            )
        }

    }
}
