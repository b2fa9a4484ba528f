/*
 * Gson model of one dashboard question statistic, holding its category, a numeric question type,
 * an item id and the percentage of incorrect answers. The type field is tagged with a
 * source-retained IntDef, so lint limits it to the three companion constants.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class DashboardQuestionAnalytic(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("questionCategory")
    val questionCategory: Category,
    @IntDashboardQuestionAnalyticQuestionType
    @SerializedName("questionType")
    val questionType: Int,
    @SerializedName("itemId")
    val itemId: Int,
    @SerializedName("incorrectPercentage")
    val incorrectPercentage: Int
) {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        DashboardQuestionAnalytic.MenuItemQuestion,
        DashboardQuestionAnalytic.WineItemQuestion,
        DashboardQuestionAnalytic.CustomQuestion
    )
    annotation class IntDashboardQuestionAnalyticQuestionType

    data class Category(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
    )

    /**
     * Naming the companion QuestionType also makes the codes reachable as
     * DashboardQuestionAnalytic.QuestionType. The IntDef is not checked at runtime, so Gson stores
     * any integer found in the JSON.
     */
    companion object QuestionType {
        const val MenuItemQuestion = 1
        const val WineItemQuestion = 2
        const val CustomQuestion = 3
    }
}
