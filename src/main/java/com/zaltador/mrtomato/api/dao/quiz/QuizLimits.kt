/*
 * Holds one category's quiz limits as Gson-mapped, Parcelable data. Every field has a default, so
 * a missing JSON key or a no-argument construction gives zero limits, an inactive question cap and
 * a disabled timer.
 */
package com.zaltador.mrtomato.api.dao.quiz

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuizLimits(
    @SerializedName("categoryId")
    var categoryId: Int = 0,

    @SerializedName("categoryName")
    var categoryName: String? = null,

    @SerializedName("categoryType")
    var categoryType: Int = 0,

    @SerializedName("quizQuestionsLimit")
    var quizQuestionsLimit: QuizQuestionsLimit = QuizQuestionsLimit(),

    @SerializedName("quizTimeLimit")
    var quizTimeLimit: QuizTimeLimit = QuizTimeLimit()
) : Parcelable {
    /**
     * The question cap matters only while isActive is true; by default it is 0 and switched off.
     */
    @Parcelize
    data class QuizQuestionsLimit(
        @SerializedName("questionsCountLimit")
        var questionsCountLimit: Int = 0,      // total limit

        @SerializedName("isActive")
        var isActive: Boolean = false          // is related limit active
    ) : Parcelable

    /**
     * How secondsLimit is read depends on quizTimeLimitType.
     */
    @Parcelize
    data class QuizTimeLimit(
        @SerializedName("secondsLimit")
        var secondsLimit: Int = 0,             // total limit or individual question limit

        @SerializedName("quizTimeLimitType")
        var quizTimeLimitType: Int = QuizTimeLimitType.Disabled,       // quizzes with type = 3 has no time limit at all

        @SerializedName("questionsCountLimit")
        var questionsCountLimit: Int = 0
    ) : Parcelable {
        /**
         * These are plain Int constants, so quizTimeLimitType comes from JSON as a raw integer and
         * any other value is kept as given.
         */
        class QuizTimeLimitType {
            companion object {
                const val TotalLimit = 1
                const val IndividualQuestionLimit = 2
                const val Disabled = 3
            }
        }
    }
}
