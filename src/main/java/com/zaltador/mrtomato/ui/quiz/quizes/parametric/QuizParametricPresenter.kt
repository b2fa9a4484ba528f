/*
 * Runs a single parametric quiz question. On first attach it sends the question and its variants
 * to the view. The first call to applyParameterAnswer then locks out later answers and highlights
 * the chosen and correct variants. It also writes the parsed parameter, correctness and a
 * timestamp into the question's statistics item before passing it on. Every view call goes through
 * Moxy's viewState, which queues commands while no view is attached.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric

import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerGravityQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerIBUQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerStyleQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.CocktailTimeTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.CocktailTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemCookingTimeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.OtherDrinkCookingTimeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.RegionTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholAgingQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholMethodTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholProductionCountryQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineAlcoholLevelQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineCarbonationTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineColorTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineSugarTypeQuestionStatisticItem
import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

import java.util.Calendar

import moxy.InjectViewState

@InjectViewState
class QuizParametricPresenter(
        private val quizMode: Int,
        private val question: MenuItemParametricQuestionViewEntity?
) : BaseScreenMvpPresenter<QuizParametricView>() {

    /**
     * Set on the first call to applyParameterAnswer and never reset here, so one presenter takes
     * one answer. Later taps are ignored even when question is null or the index was out of range.
     */
    private var isAnswered = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Moxy calls onFirstViewAttach once per presenter, so the question and variants are pushed
        // only once.
        setup()
    }

    private fun setup() {
        viewState.updateQuestion(question)
        viewState.updateVariants(question?.variants)
    }

    fun applyParameterAnswer(index: Int) {
        if (isAnswered) return
        isAnswered = true

        // An out-of-range index leaves isCorrect false. For example, index 5 with three variants
        // is wrong and highlights no chosen variant.
        question?.let { q ->
            val isCorrect = q.variants.getOrNull(index)?.isCorrect ?: false
            // Is -1 when no variant is marked correct; getOrNull(-1) then gives null, so only the
            // chosen variant is highlighted.
            var correctIndex = q.variants.indexOfFirst { it.isCorrect }

            // Highlight both the chosen variant and the correct one
            val selectableVariants = q.variants.map { it.copy() }
            selectableVariants.getOrNull(index)?.isSelected = true
            // When the chosen variant is the correct one, both lines mark the same entry, and a
            // single highlight results.
            selectableVariants.getOrNull(correctIndex)?.isSelected = true
            viewState.updateVariants(selectableVariants)

            // Without a statistics item the highlight is still shown, but applyAnswer is not sent
            // to the view.
            val statisticItem = q.statisticsItem ?: return@let
            // Read from q.variants, not from the copies. An out-of-range index gives null, so the
            // matched field is set to null.
            val parameter = q.variants.getOrNull(index)?.parameter
            when (statisticItem) {
                is DishMenuItemCookingTimeQuestionStatisticItem -> statisticItem.cookingTime = parameter?.toIntOrNull()
                is WineAlcoholLevelQuestionStatisticItem -> statisticItem.alcoholLevel = parameter?.toDoubleOrNull()
                is WineColorTypeQuestionStatisticItem -> statisticItem.colorType = parameter?.toIntOrNull()
                is WineSugarTypeQuestionStatisticItem -> statisticItem.sugarType = parameter?.toIntOrNull()
                is WineCarbonationTypeQuestionStatisticItem -> statisticItem.carbonationType = parameter?.toIntOrNull()
                is RegionTypeQuestionStatisticItem -> statisticItem.region = parameter?.toIntOrNull()
                is CocktailTypeQuestionStatisticItem -> statisticItem.cocktailType = parameter?.toIntOrNull()
                is CocktailTimeTypeQuestionStatisticItem -> statisticItem.cocktailTimeType = parameter?.toIntOrNull()
                is BeerStyleQuestionStatisticItem -> statisticItem.beerStyle = parameter?.toIntOrNull()
                is BeerIBUQuestionStatisticItem -> statisticItem.beerIbu = parameter?.toIntOrNull()
                is BeerGravityQuestionStatisticItem -> statisticItem.beerGravity = parameter?.toIntOrNull()
                is StrongAlcoholAgingQuestionStatisticItem -> statisticItem.alcoholAging = parameter?.toIntOrNull()
                is StrongAlcoholMethodTypeQuestionStatisticItem -> statisticItem.methodType = parameter?.toIntOrNull()
                is StrongAlcoholProductionCountryQuestionStatisticItem -> statisticItem.countryId = parameter?.toIntOrNull()
                is OtherDrinkCookingTimeQuestionStatisticItem -> statisticItem.cookingTime = parameter?.toIntOrNull()
            }
            // The question's own item is changed in place and then handed to the view. The
            // timestamp below uses integer division, so 1700000000999 ms becomes 1700000000 s.
            statisticItem.isCorrectAnswer = isCorrect
            // Stored in seconds
            statisticItem.createDateTime = Calendar.getInstance().timeInMillis / 1000

            // Sent only after every field is filled, so the view gets a complete item.
            viewState.applyAnswer(statisticItem)
        }
    }

    /**
     * Only forwards to the view and does not check isAnswered, so the view can advance before any
     * answer.
     */
    fun goToNext() {
        viewState.goToNext()
    }
}
