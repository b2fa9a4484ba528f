/*
 * Turns the saved quiz bundle and answer counts into the values the result screen shows, and
 * passes back presses on as an Exit event. The percent is computed once, at construction.
 */
package com.zaltador.mrtomato.ui.certification.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.ui.certification.result.data.CertificationResultUiEvent
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import kotlin.math.roundToInt

class CertificationResultViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    private val _performUiEvent = EventMutableLiveData<CertificationResultUiEvent>()

    /**
     * Emits only after the handle holds a bundle under this key.
     */
    val categoryName: LiveData<String?> = handle.getLiveData<QuizBundle>("KEY_QUIZ_BUNDLE").map { it.categoryName }
    /**
     * getPercentValue runs during construction, so later changes to the counts do not update this
     * value.
     */
    val percent: LiveData<Int> = MutableLiveData(getPercentValue()).asLiveData()
    val performUiEvent: EventLiveData<CertificationResultUiEvent> = _performUiEvent.asEventLiveData()

    fun back() {
        _performUiEvent.call(CertificationResultUiEvent.Exit)
    }

    private fun getPercentValue(): Int {
        var percent = 0
        val correctAnswersCount = handle.get<Int>("KEY_CORRECT_ANSWERS_COUNT") ?: 0
        val allQuestionsCount = handle.get<Int>("KEY_QUESTIONS_COUNT") ?: 0
        if (allQuestionsCount > 0) {
            // A zero or missing question count keeps the percent at 0. Dividing as a Double keeps
            // the fraction before rounding, so 2 of 3 gives 66.67, which rounds to 67.
            percent = (correctAnswersCount.toDouble() * 100 / allQuestionsCount).roundToInt()
        }
        return percent
    }

}
