/*
 * Drives a single multiple-choice quiz question. The user toggles options, then checks the answer,
 * and the result is written into the question's statistics item and passed to the view. Selection,
 * check mode and correctness live in presenter fields, so attachView re-sends the whole screen
 * from them on every attach. Once checked, selection is frozen. From there the view can open the
 * linked material, chosen by material type, or move on to the next question.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom

import com.zaltador.mrtomato.api.dao.statistic.quiz.CustomQuestionStatisticsItem
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import java.util.Calendar
import moxy.InjectViewState

@InjectViewState
class CustomQuestionPresenter(
    val quizMode: Int,
    val question: CustomQuestionQuizViewEntity?
) : BaseScreenMvpPresenter<CustomQuestionView>() {
    /**
     * Options and correct ids are set in init from the question, or to empty lists when the
     * question is null.
     */
    private val options: List<CustomQuestionOptionViewEntity>
    private var correctItemsIds: List<Int>
    private var selectedItemsIds = mutableListOf<Int>()
    private var isCheckMode = false;
    private var isCorrectAnswer = false;

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

    /**
     * Pushes all state on each attach, so a recreated view shows the same selection and, after a
     * check, the same result.
     */
    override fun attachView(view: CustomQuestionView) {
        super.attachView(view)
        viewState.setAnswerVisibility(isCheckMode)
        if (isCheckMode) {
            viewState.setAnswer(isCorrectAnswer)
        }
        viewState.setTitle(question?.questionName)
        viewState.updateImage(question?.image)
        viewState.setOptions(options, correctItemsIds)
        viewState.setSelectedItems(selectedItemsIds)
        viewState.setCheckMode(isCheckMode)
        viewState.updateAllItems()
        viewState.setCheckAnswerBtnVisibility(!isCheckMode)
        viewState.setCheckAnswerBtnEnabled(!selectedItemsIds.isEmpty())
        // Instructions appear only after a wrong answer has been checked and only when quizMode is
        // 1.
        viewState.setInstructionsVisibility(isCheckMode && !isCorrectAnswer && quizMode == 1)
        if (isCheckMode && !isCorrectAnswer) viewState.setInstructionsText(question?.questionMaterialItem?.name)
        viewState.setNextAnswerBtnVisibility(isCheckMode)
    }

    /**
     * Toggles the option at this position. The call is ignored after check, or when the position
     * is out of range because getOrNull returns null.
     */
    fun onItemSelected(position: Int) {
        if (!isCheckMode) {
            val option = options.getOrNull(position)
            option?.let {
                if (selectedItemsIds.contains(option.id)) selectedItemsIds.remove(option.id) else selectedItemsIds.add(
                    option.id
                )
                viewState.updateItems(position)
                viewState.setCheckAnswerBtnEnabled(!selectedItemsIds.isEmpty())
            }
        }
    }

    fun check() {
        // Does nothing when nothing is selected or the question is null.
        if (!selectedItemsIds.isNullOrEmpty())
            question?.let { question ->
                isCheckMode = true
                // The answer is correct only for the exact set. For example, correct [1,3] with
                // selected [3,1] passes, but selected [1] fails on size. Toggling never adds
                // duplicates.
                isCorrectAnswer =
                    correctItemsIds.containsAll(selectedItemsIds) && correctItemsIds.size == selectedItemsIds.size
                // Throws ClassCastException if the item is another statistics type.
                val statisticsItem = question.statisticsItem as CustomQuestionStatisticsItem
                statisticsItem.isCorrectAnswer = isCorrectAnswer
                statisticsItem.selectedOptionIds = selectedItemsIds
                // Seconds since the epoch, from milliseconds divided by 1000.
                statisticsItem.createDateTime = (Calendar.getInstance().getTimeInMillis() / 1000)
                viewState.setCheckMode(isCheckMode)
                viewState.updateAllItems()
                viewState.setAnswerVisibility(true)
                viewState.setAnswer(isCorrectAnswer)
                viewState.setCheckAnswerBtnVisibility(!isCheckMode)
                viewState.setInstructionsVisibility(!isCorrectAnswer && quizMode == 1)
                if (!isCorrectAnswer) viewState.setInstructionsText(question.questionMaterialItem?.name)
                viewState.setNextAnswerBtnVisibility(isCheckMode)
                viewState.applyAnswer(statisticsItem)
            }
    }

    fun showRelatedMaterials() {
        // A missing category yields id 0 and a null name, and any material type other than 1, 2 or
        // 4 opens nothing.
        question?.let { question ->
            question.questionMaterialItem?.apply {
                val type = questionType
                val categoryId = category?.id ?: 0
                val categoryName = category?.name
                // Material types: 1 dish menu item, 2 etiquette, 4 wine menu item
                when (type) {
                    1 -> viewState.showRelatedDishMenuItem(
                        categoryId,
                        categoryName,
                        id
                    )

                    2 -> viewState.showRelatedEtiquette(
                        categoryId,
                        categoryName,
                        id
                    )

                    4 -> viewState.showRelatedWineMenuItem(
                        categoryId,
                        categoryName,
                        id
                    )
                }
            }
        }
    }

    fun goToNext() {
        viewState.goToNext()
    }

    /**
     * Runs after the field initializers above it, so both lists are ready before any view
     * attaches.
     */
    init {
        options = question?.options ?: listOf()
        correctItemsIds = question?.correctOptions ?: listOf()
    }
}
