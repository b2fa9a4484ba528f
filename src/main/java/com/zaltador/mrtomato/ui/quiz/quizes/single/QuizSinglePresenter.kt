/*
 * Holds the question for one quiz page and scores the user's yes/no answer. On first attach it
 * pushes the menu item, category, ingredient image and ingredient name to the view. applyAnswer
 * disables the buttons, stamps the statistics item and reports the result.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.single

import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import moxy.InjectViewState
import java.util.Calendar

@InjectViewState
class QuizSinglePresenter(
    private val quizMode: Int,
    private val question: MenuItemContainsIngredientQuestionViewEntity?
) : BaseScreenMvpPresenter<QuizSingleView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        setup()
    }

    private fun setup() {
        viewState.setMenuItemTitle(question?.questionMaterialItem?.name)
        viewState.setCategoryTitle(question?.questionMaterialItem?.category?.name)
        viewState.updateIngredientImageView(question?.ingredient?.image)
        viewState.setIngredientTitle(question?.ingredient?.name)
    }

    fun applyAnswer(yes: Boolean) {
        viewState.setAnswerButtonsEnabled(false)

        question?.let {
            // isValid marks whether the ingredient really belongs, so the answer is correct when
            // the tapped answer matches it; isValid false with No tapped gives true.
            val correctAnswer = if (it.isValid) {
                yes
            } else {
                yes.not()
            }

            it.statisticsItem?.apply {
                this.isCorrectAnswer = correctAnswer

                val calendar = Calendar.getInstance()
                // Seconds, truncated: 12,345 ms becomes 12.
                createDateTime = (calendar.timeInMillis / 1000)

                viewState.applyAnswer(this)
            }

            viewState.onAnswer(correctAnswer, yes)
        }
    }

    fun goToNext() {
        viewState.goToNext()
    }
}
