/*
 * Gson model that wraps a list of question statistics with a state code. The code says whether
 * there are complicated questions, no incorrect answers or no questions at all.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class DashboardQuestionsAnalytic(
    @SerializedName("items")
    val items: List<DashboardQuestionAnalytic> = emptyList(),
    @IntDashboardMostComplicatedQuestionsStateType
    @SerializedName("mostComplicatedQuestionsState")
    val mostComplicatedQuestionsState: Int
) {
    /**
     * This IntDef is retained only in source, so lint checks the constants but nothing is enforced
     * after compilation.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        DashboardQuestionsAnalytic.HaveComplicatedQuestions,
        DashboardQuestionsAnalytic.HaveNoIncorrectAnswers,
        DashboardQuestionsAnalytic.HaveNoQuestions
    )
    annotation class IntDashboardMostComplicatedQuestionsStateType

    companion object {
        const val HaveComplicatedQuestions = 1
        const val HaveNoIncorrectAnswers = 2
        const val HaveNoQuestions = 3
    }
}
