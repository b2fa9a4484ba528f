/*
 * Runs a Moxy presenter for a question where the user builds a menu item from ingredients. Taps
 * move ingredients from a provided pool into a selected list, which can hold at most as many items
 * as there are correct ids. Each move re-pushes both lists and the counters to the view. check()
 * then locks the answer, counts the mistakes, fills and hands over the statistics item, and builds
 * a corrected ordering. After a wrong answer, showRightAnswers and showWrongAnswers switch the
 * selected list between that ordering and the user's own picks.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple

import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemConstructQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineMenuItemConstructQuestionStatisticItem
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientViewEntity
import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity.QuestionItemViewEntity
import java.util.Calendar
import moxy.InjectViewState

@InjectViewState
class QuizMultiplePresenter(
    private val quizMode: Int,
    private val question: MenuItemConstructQuestionViewEntity?
) : BaseScreenMvpPresenter<QuizMultipleView>() {

    /**
     * Ingredients the user picked, kept in the order they were picked.
     */
    private val mSelectedItems: MutableList<IngredientViewEntity> = mutableListOf()
    /**
     * Working copy of the question's ingredients; items move between this pool and mSelectedItems,
     * and a null question or ingredient list starts it empty.
     */
    private val mProvidedItems: MutableList<IngredientViewEntity> =
        question?.allIngredients?.toMutableList() ?: mutableListOf()
    private val mCorrectIngredientIds: List<Int> =
        question?.correctIngredientIds ?: listOf()
    /**
     * Raised by check() once for each selected ingredient whose id is not among the correct ids;
     * zero means the answer is right.
     */
    private var mMistakesCount = 0
    private var mShowRightAnswers = false
    private var mCheckMode = false
    private var mAnswer = false
    /**
     * Filled by check() with the correct ingredients, arranged so the user's correct picks keep
     * their slots.
     */
    private val mCorrectSorted: MutableList<IngredientViewEntity> = mutableListOf()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        setup()
    }

    /**
     * isResult carries check mode and highlight carries mShowRightAnswers, so the same items
     * render differently before checking, after checking, and while right answers are shown.
     */
    private fun getSelectedItems(
        items: List<IngredientViewEntity>,
        correctIds: List<Int>,
        isResult: Boolean,
        highlight: Boolean
    ): List<QuestionItemViewEntity> {
        return items.map { ingredient ->
            QuestionItemViewEntity(
                id = ingredient.id,
                name = ingredient.name,
                image = MediaObject(fileName = ingredient.image),
                isCorrect = correctIds.contains(ingredient.id),
                isResult = isResult,
                highlight = highlight
            )
        }
    }

    private fun getProvidedItems(items: List<IngredientViewEntity>): List<QuestionItemViewEntity> {
        return items.map { ingredient ->
            QuestionItemViewEntity(
                id = ingredient.id,
                name = ingredient.name,
                image = MediaObject(fileName = ingredient.image)
            )
        }
    }

    /**
     * Pushes the initial state when the first view attaches: the dish title and image, the empty
     * selection, the full pool, and the counters.
     */
    private fun setup() {
        viewState.setDishTitle(question?.questionMaterialItem?.name)
        viewState.updateDishImage(question?.questionMaterialItem?.media?.fileName)

        viewState.setSelectedItems(
            getSelectedItems(
                mSelectedItems,
                mCorrectIngredientIds,
                mCheckMode,
                mShowRightAnswers
            )
        )
        viewState.setProvidedItems(getProvidedItems(mProvidedItems))
        updateViews()
    }

    fun moveProvidedItemToSelected(providedItemPosition: Int) {
        // Picks stop once the selection is full. With 3 correct ids and 2 picks, a tap still moves
        // an item; with 3 picks, the tap is ignored. After check(), no taps move items.
        if (!mCheckMode && mSelectedItems.size < mCorrectIngredientIds.size) {
            mProvidedItems.removeAt(providedItemPosition).let { mSelectedItems.add(it) }

            viewState.setSelectedItems(
                getSelectedItems(
                    mSelectedItems,
                    mCorrectIngredientIds,
                    mCheckMode,
                    mShowRightAnswers
                )
            )
            viewState.setProvidedItems(getProvidedItems(mProvidedItems))
            updateViews()
        }
    }

    fun moveSelectedItemToProvided(
        selectedItemPosition: Int,
        currentProvidedItemPosition: Int
    ) {
        if (!mCheckMode && selectedItemPosition >= 0) {
            mSelectedItems.getOrNull(selectedItemPosition) ?: return

            // Returns the item just after the provided row the user is on, wrapping to the front.
            // With 5 provided items and current position 2, it goes to index 3; at position 4,
            // index 5 wraps to 0.
            var itemIndex = currentProvidedItemPosition + 1
            if (itemIndex >= mProvidedItems.size) {
                itemIndex = 0
            }

            mSelectedItems.removeAt(selectedItemPosition).let { mProvidedItems.add(itemIndex, it) }

            viewState.setSelectedItems(
                getSelectedItems(
                    mSelectedItems,
                    mCorrectIngredientIds,
                    mCheckMode,
                    mShowRightAnswers
                )
            )
            viewState.setProvidedItems(getProvidedItems(mProvidedItems))
            updateViews()
        }
    }

    private fun updateViews() {
            if (mCheckMode) {
                viewState.setProvidedItems(getProvidedItems(mProvidedItems))
            }

            viewState.setHintText(mCheckMode, mShowRightAnswers, mMistakesCount)

            // Example: 4 correct ids and 1 pick show 3 ingredients left.
            viewState.setLeftIngredientsCount(mCorrectIngredientIds.size - mSelectedItems.size)
            viewState.setMaxIngredientsCount(mCorrectIngredientIds.size)
            viewState.setAnswerIndicatorBackground(mCheckMode, mMistakesCount)
            viewState.setIngredientsOutOfTextViewVisibility(
                !mCheckMode && mSelectedItems.size != mCorrectIngredientIds.size
            )
            // Check is offered only when the selection is exactly full, and Next only after
            // checking.
            viewState.setCheckButtonVisibility(!mCheckMode && mSelectedItems.size == mCorrectIngredientIds.size)
            viewState.setNextButtonVisibility(mCheckMode)

            // After a wrong answer, the selected list shows either the corrected ordering or the
            // user's own picks; a right answer keeps whatever list check() pushed.
            if (mCheckMode && mMistakesCount > 0) {
                if (mShowRightAnswers) {
                    viewState.setSelectedItems(
                        getSelectedItems(
                            mCorrectSorted,
                            mCorrectIngredientIds,
                            mCheckMode,
                            mShowRightAnswers
                        )
                    )
                    viewState.showRightAnswers()

                } else {
                    viewState.setSelectedItems(
                        getSelectedItems(
                            mSelectedItems,
                            mCorrectIngredientIds,
                            mCheckMode,
                            mShowRightAnswers
                        )
                    )
                    viewState.showWrongAnswers()

                }
            }
    }


    fun check() {
        val question = this.question ?: return

        // Set before anything else, so the move methods stop changing either list from here on.
        mCheckMode = true

        // collect answer ids
        val ingredientIds = mutableListOf<Int>()

        // so, check all ingredients
        for (item in mSelectedItems) {
            ingredientIds.add(item.id)
            val correct = mCorrectIngredientIds.contains(item.id)
            if (!correct) {
                mMistakesCount++
            }
        }

        mAnswer = mMistakesCount == 0

        // The picked ids are stored only on the two construct-question statistic types, but the
        // correctness flag and timestamp are set on any statistics item.
        val statisticsItem = question.statisticsItem
        statisticsItem?.also { statisticsItem ->
            if (statisticsItem is DishMenuItemConstructQuestionStatisticItem) {
                statisticsItem.ingredientIds = ingredientIds
            }

            if (statisticsItem is WineMenuItemConstructQuestionStatisticItem) {
                statisticsItem.ingredientIds = ingredientIds
            }

            statisticsItem.isCorrectAnswer = mAnswer
            // Stored as whole seconds since the Unix epoch.
            statisticsItem.createDateTime = Calendar.getInstance().timeInMillis / 1000
            viewState.applyAnswer(statisticsItem)
        }

        val allIngredients = question.allIngredients ?: listOf()
        // Keeps the correct ingredients in the question's own ingredient order; these fill the
        // slots the user got wrong.
        val onlyCorrect = allIngredients.filter { mCorrectIngredientIds.contains(it.id) }

        val onlyCorrectMutable = onlyCorrect.toMutableList()
        val size = onlyCorrect.size
        val correctOrder = Array<IngredientViewEntity?>(size, {null})
        if (onlyCorrectMutable.isNotEmpty()) {
            // first we need to set correctly answered elements
            for (i in 0 until mSelectedItems.size) {
                val item = mSelectedItems[i]
                val correct = mCorrectIngredientIds.contains(item.id)
                if (correct) {
                    // keep it in its answered place
                    if (onlyCorrectMutable.isNotEmpty()) {
                        onlyCorrectMutable.remove(item)
                    }
                    correctOrder[i] = item
                }
            }

            // then we should add other empty places
            for (i in 0 until size) {
                if (correctOrder[i] == null) {
                    if (onlyCorrectMutable.isNotEmpty()) {
                        correctOrder[i] = onlyCorrectMutable[0]
                        onlyCorrectMutable.removeAt(0)
                    }
                }
            }
        }


        // Slots still empty after both loops are dropped instead of being shown as blank rows.
        mCorrectSorted.addAll(correctOrder.filterNotNull())
        viewState.setSelectedItems(
            getSelectedItems(
                mCorrectSorted,
                mCorrectIngredientIds,
                mCheckMode,
                mShowRightAnswers
            )
        )
        // With mShowRightAnswers still false, a wrong answer first shows the user's own picks,
        // replacing the list pushed just above.
        updateViews()
    }

    fun showRightAnswers() {
        mShowRightAnswers = true
        updateViews()
    }

    fun showWrongAnswers() {
        mShowRightAnswers = false
        updateViews()
    }

    /**
     * Only forwards to the view; moving to the next question is handled there.
     */
    fun goToNext() {
        viewState.goToNext()
    }
}
