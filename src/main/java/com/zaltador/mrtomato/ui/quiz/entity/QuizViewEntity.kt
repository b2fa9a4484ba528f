/*
 * Turns a domain Quiz into a read-only view model holding a list of question view entities plus
 * the quiz limits. fromQuiz sends every question in allQuestions through convertQuestion, which
 * checks the question's runtime type and picks a freshly created mapper from one of four
 * view-entity families: custom, contains-ingredient, construct-from-ingredients and parametric.
 * Any question that converts to null is dropped, and that includes every type that no branch
 * lists. The limits are passed through as they are. After construction the instance only answers
 * whether any question survived and hands out shuffled copies of the list.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import com.zaltador.mrtomato.api.dao.quiz.BaseQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemGravityLevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemIBULevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemStyleTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTimeTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CustomQuestionType
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemConstructFromIngredientsQuestion
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemContainsIngredientQuestion
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemCookingTimeQuestion
import com.zaltador.mrtomato.api.dao.quiz.OtherDrinkCookingTimeQuestion
import com.zaltador.mrtomato.api.dao.quiz.Quiz
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholAgingQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholMethodTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholProductionCountryQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemAlcoholLevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemCarbonationTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemColorTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemConstructFromIngredientsQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemContainsIngredientQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemRegionTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemSugarTypeQuestion

/**
 * quizLimits defaults to null for callers that build the entity directly; fromQuiz always passes
 * the quiz's own value.
 */
class QuizViewEntity(
    val quizQuestions: List<BaseQuizQuestionViewEntity>,
    val quizLimits: QuizLimits? = null
) {

    companion object {
        /**
         * The result holds only the converted questions, so its size can be smaller than
         * allQuestions. For example, a quiz with five questions where one has an unlisted type
         * yields four entries.
         */
        fun fromQuiz(quiz: Quiz): QuizViewEntity {
            return QuizViewEntity(
                quiz.allQuestions.mapNotNull { convertQuestion(it) },
                quiz.quizLimits
            )
        }

        /**
         * The branches are tested top to bottom and the first matching type wins. So a question
         * that is a CustomQuestionType is mapped as custom even if it also matches a later type. A
         * new question class needs a branch here; otherwise it falls to else, returns null and
         * quietly disappears from the quiz. Wine types go through the alcohol mappers for the
         * contains and construct families, while the parametric family has a dedicated mapper for
         * each type.
         */
        fun convertQuestion(question: BaseQuestion): BaseQuizQuestionViewEntity? {
            return when (question) {
                is CustomQuestionType -> CustomQuestionQuizViewEntity.Mapper().fromEntity(question)

                is DishMenuItemContainsIngredientQuestion -> MenuItemContainsIngredientQuestionViewEntity.DishQuestionMapper().fromEntity(question)
                is WineMenuItemContainsIngredientQuestion -> MenuItemContainsIngredientQuestionViewEntity.AlcoholQuestionMapper().fromEntity(question)
                is DishMenuItemConstructFromIngredientsQuestion -> MenuItemConstructQuestionViewEntity.DishQuestionMapper().fromEntity(question)
                is WineMenuItemConstructFromIngredientsQuestion -> MenuItemConstructQuestionViewEntity.AlcoholQuestionMapper().fromEntity(question)

                is DishMenuItemCookingTimeQuestion -> MenuItemParametricQuestionViewEntity.DishCookingTypeQuestionMapper().fromEntity(question)
                is WineMenuItemAlcoholLevelQuestion -> MenuItemParametricQuestionViewEntity.WineMenuItemAlcoholLevelQuestionMapper().fromEntity(question)
                is WineMenuItemColorTypeQuestion -> MenuItemParametricQuestionViewEntity.WineMenuItemColorTypeQuestionMapper().fromEntity(question)
                is WineMenuItemSugarTypeQuestion -> MenuItemParametricQuestionViewEntity.WineMenuItemSugarTypeQuestionMapper().fromEntity(question)
                is WineMenuItemCarbonationTypeQuestion -> MenuItemParametricQuestionViewEntity.WineMenuItemCarbonationTypeQuestionMapper().fromEntity(question)
                is WineMenuItemRegionTypeQuestion -> MenuItemParametricQuestionViewEntity.WineMenuItemRegionTypeQuestionMapper().fromEntity(question)
                is CocktailMenuItemTypeQuestion -> MenuItemParametricQuestionViewEntity.CocktailMenuItemTypeQuestionMapper().fromEntity(question)
                is CocktailMenuItemTimeTypeQuestion -> MenuItemParametricQuestionViewEntity.CocktailMenuItemTimeTypeQuestionMapper().fromEntity(question)
                is BeerMenuItemStyleTypeQuestion -> MenuItemParametricQuestionViewEntity.BeerMenuItemStyleTypeQuestionMapper().fromEntity(question)
                is BeerMenuItemIBULevelQuestion -> MenuItemParametricQuestionViewEntity.BeerMenuItemIBULevelQuestionMapper().fromEntity(question)
                is BeerMenuItemGravityLevelQuestion -> MenuItemParametricQuestionViewEntity.BeerMenuItemGravityLevelQuestionMapper().fromEntity(question)
                is StrongAlcoholAgingQuestion -> MenuItemParametricQuestionViewEntity.StrongAlcoholAgingQuestionMapper().fromEntity(question)
                is StrongAlcoholMethodTypeQuestion -> MenuItemParametricQuestionViewEntity.StrongAlcoholMethodTypeQuestionMapper().fromEntity(question)
                is StrongAlcoholProductionCountryQuestion -> MenuItemParametricQuestionViewEntity.StrongAlcoholProductionCountryQuestionMapper()
                    .fromEntity(question)

                is OtherDrinkCookingTimeQuestion -> MenuItemParametricQuestionViewEntity.OtherDrinkCookingTimeQuestionMapper().fromEntity(question)
                else -> null
            }
        }
    }

    /**
     * This is true when nothing survived conversion, even if the source quiz had questions, for
     * example when all of them were unlisted types.
     */
    fun isEmpty() = quizQuestions.isEmpty()

    /**
     * Each call returns a new randomly ordered list, so two calls usually differ. The stored
     * quizQuestions keep their conversion order.
     */
    fun getShuffledQuestions() = quizQuestions.shuffled()
}
