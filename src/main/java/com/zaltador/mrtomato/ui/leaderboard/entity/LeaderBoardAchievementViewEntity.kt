/*
 * Parcelable view-layer copy of a leaderboard achievement, with defaults for every field, and a
 * nested mapper that converts it to and from the API model by copying the same five fields in each
 * direction.
 */
package com.zaltador.mrtomato.ui.leaderboard.entity

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LeaderBoardAchievementViewEntity(
    var type: Int = 1,
    var value: Int = 0,
    var isActive: Boolean = true,
    var points: Int = 0,
    var date: String = ""
) : Parcelable {

    class Mapper : BaseEntityMapper<LeaderBoardAchievement, LeaderBoardAchievementViewEntity> {
        /**
         * Inside run, a bare type would name this parameter, not the property, so this.type is
         * needed to read the Int field.
         */
        override fun toEntity(type: LeaderBoardAchievementViewEntity) = type.run {
            LeaderBoardAchievement(
                type = this.type,
                value = value,
                isActive = isActive,
                points = points,
                date = date
            )
        }

        /**
         * The same this.type rule applies here.
         */
        override fun fromEntity(type: LeaderBoardAchievement) = type.run {
            LeaderBoardAchievementViewEntity(
                type = this.type,
                value = value,
                isActive = isActive,
                points = points,
                date = date
            )
        }
    }
}
