/*
 * Mutable Gson-mapped holder for one user's answer counts and percentages. Counts start at zero,
 * and the user and both percentages are nullable.
 */
package com.zaltador.mrtomato.api.dao.statistic

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.UserItemWithRole

class UserCommonStatistics {

    @SerializedName("correctAnswers")
    var correctAnswers: Int = 0

    @SerializedName("incorrectAnswers")
    var incorrectAnswers: Int = 0

    @SerializedName("totalAnswers")
    var totalAnswers: Int = 0

    @SerializedName("totalQuestions")
    var totalQuestions: Int = 0

    @SerializedName("user")
    var user: UserItemWithRole? = null

    /**
     * Nullable, so an explicit JSON null can replace the 0.0 default; readers must handle null
     * here.
     */
    @SerializedName("coveragePercentage")
    var coveragePercentage: Double? = 0.0

    @SerializedName("correctPercentage")
    var correctPercentage: Double? = 0.0
}
