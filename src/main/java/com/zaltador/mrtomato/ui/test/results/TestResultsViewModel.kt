/*
 * Turns the quiz bundle and statistics from the saved state into one result entity for the
 * fragment. reload() fills _resultLiveData, which starts the first load itself when it first gets
 * an active observer, and resultEvent wraps each value in an Event. back() only fires the exit
 * event and leaves the actual exit to the fragment.
 */
package com.zaltador.mrtomato.ui.test.results

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.test.results.entity.TestResultsViewEntity

class TestResultsViewModel(session: Session, handle: SavedStateHandle) :
    BaseSessionViewModel(session) {

    private val quizBundle: QuizBundle? = handle["KEY_BUNDLE_QUIZ_BUNDLE"]

    private val statistics: UserStatistics? = handle["KEY_BUNDLE_STATISTICS"]

    /**
     * The property is lazy so that the callback can refer to this same property. reload runs only
     * while there is no value yet, so a returning observer gets the stored result instead of a
     * recomputation.
     */
    private val _resultLiveData: MutableLiveData<TestResultsViewEntity> by lazy {
        MutableLiveDataWithActiveCallback<TestResultsViewEntity>(onFirstActive = {
            if (_resultLiveData.value == null) {
                reload()
            }
        })
    }

    /**
     * Reading _resultLiveData here forces the lazy property during construction.
     */
    val resultEvent: LiveData<Event<TestResultsViewEntity>> =
        _resultLiveData.map { Event(it, true) }

    private val _onExitEventLiveData = EventMutableLiveDataVoid()
    val onExitEvent = _onExitEventLiveData.map { it }

    fun back() {
        _onExitEventLiveData.call()
    }

    fun reload() {
        var conclusionPercent = 0
        // A null bundle or a GENERAL category type selects the overall layout.
        val isByCategory = quizBundle != null && quizBundle.categoryType != QuestionCategoryType.GENERAL
        // The list stays empty in the by-category branch, so only the overall branch hands items
        // to the list.
        val statItems = mutableListOf<UserMenuCategoryStatistics>()
        if (isByCategory){
            // With no category matching categoryId and categoryType, or no statistics, the percent stays 0.
            statistics?.userMenuCategoriesStatistics?.firstOrNull {
                quizBundle != null && quizBundle.categoryId == it.categoryId && quizBundle.categoryType == it.categoryType
            }?.let {
                // Math.round on a Double yields a Long, which is why toInt follows; for example,
                // 66.5 becomes 67.
                conclusionPercent = Math.round(it.correctPercentage).toInt()
            }
        }else{
            // Items are split by categoryId: id 0 is the general entry and goes first, while the
            // others keep their order. For [3, 0 at 72.4, 5], the list becomes [0, 3, 5] and the
            // percent is 72. If several items have id 0, the last one wins and the earlier ones
            // are dropped.
            val overallStatItem = mutableListOf<UserMenuCategoryStatistics>()
            var generalStatItem: UserMenuCategoryStatistics? = null
            statistics?.userMenuCategoriesStatistics.orEmpty().forEach { item ->
                if (item.categoryId == 0){
                    generalStatItem = item
                }else{
                    overallStatItem.add(item)
                }

            }
            generalStatItem?.let {
                statItems.add(it)
            }
            statItems.addAll(overallStatItem)
            conclusionPercent = Math.round(generalStatItem?.correctPercentage ?: 0.0).toInt()
        }

        _resultLiveData.value = TestResultsViewEntity(
            isByCategory = isByCategory,
            categoryName = quizBundle?.categoryName,
            correctPercent = conclusionPercent,
            statisticItems = statItems.toList()
        )
    }

}
