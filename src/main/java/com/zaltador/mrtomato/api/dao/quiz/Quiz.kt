/*
 * Models a quiz as Gson parses it: optional limits plus a `Questions` object of per-type buckets.
 * `allQuestions` flattens those buckets into one `BaseQuestion` list the first time it is read, so
 * that read must come after the fields are filled.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class Quiz {

    /**
     * These are plain `Int` codes, not an enum.
     */
    object Mode {
        const val UNKNOWN = 0
        const val PRACTICE = 1
        const val TEST = 2
        const val CERTIFICATION = 3
    }

    object Type {
        const val UNKNOWN = 0
        const val ITEM = 1
        const val CATEGORY = 2
        const val TOTAL = 3
    }

    /**
     * The private setter leaves this writable only from inside the class or by Gson's reflection.
     */
    @SerializedName("limits")
    var quizLimits: QuizLimits? = null
        private set


    /**
     * Outside code reaches the questions only through `allQuestions`.
     */
    @SerializedName("questions")
    private var quizQuestions: Questions? = null

    /**
     * The list is built once and cached, and the same mutable list goes to every caller. Buckets
     * are appended in the fixed order below, each keeping its JSON order. For example, two
     * cooking-time questions and one custom question give `[cooking1, cooking2, custom1]`. If
     * `quizQuestions` is null, every `let` is skipped and the list is empty.
     */
    val allQuestions by lazy {
        val questions: MutableList<BaseQuestion> = ArrayList()
        quizQuestions?.let { questions.addAll(it.menuItemContainsIngredientQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.cookingTimeQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.constructMenuItemFromIngredientsQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.customQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.wineItemContainsIngredientQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.constructWineItemFromIngredientsQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.alcoholLevelWineQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.colorTypeWineQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.sugarTypeWineQuestionTypeItems) }
        quizQuestions?.let { questions.addAll(it.carbonationTypeWineQuestionType) }
        quizQuestions?.let { questions.addAll(it.cocktailTypeQuestionType) }
        quizQuestions?.let { questions.addAll(it.cocktailTimeTypeQuestionType) }
        quizQuestions?.let { questions.addAll(it.beerStyleQuestionType) }
        quizQuestions?.let { questions.addAll(it.beerIBUQuestionType) }
        quizQuestions?.let { questions.addAll(it.beerGravityQuestionType) }
        quizQuestions?.let { questions.addAll(it.regionTypeWineQuestionType) }
        quizQuestions?.let { questions.addAll(it.strongAlcoholMethodTypeQuestionType) }
        quizQuestions?.let { questions.addAll(it.strongAlcoholAgingQuestionType) }
        quizQuestions?.let { questions.addAll(it.strongAlcoholProductionCountryQuestionType) }
        quizQuestions?.let { questions.addAll(it.otherDrinkCookingTimeQuestionType) }
        return@lazy questions
    }
    companion object{
        /**
         * The result has null limits and null questions, so its `allQuestions` is empty.
         */
        fun empty(): Quiz{
            return Quiz()
        }
    }

}
