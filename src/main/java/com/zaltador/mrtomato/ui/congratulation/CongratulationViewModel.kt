/*
 * Holds the quiz result for the congratulation screen and checks the leaderboard for a newly
 * earned achievement. The counts and the quiz bundle come from the SavedStateHandle. When the
 * result live data's callback runs, it publishes the count pair and calls reload, which fetches
 * this month's restaurant and user leaderboards on IO. A matching achievement is marked as shown
 * and emitted once, and tryAgain re-emits the stored bundle.
 */
package com.zaltador.mrtomato.ui.congratulation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.congratulation.CongratulationCommon.KEY_ARG_CORRECT_ANSWERS_COUNT
import com.zaltador.mrtomato.ui.congratulation.CongratulationCommon.KEY_ARG_QUESTIONS_COUNT
import com.zaltador.mrtomato.ui.congratulation.CongratulationCommon.KEY_ARG_QUIZ_BUNDLE
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardItemViewEntity
import java.util.Calendar

class CongratulationViewModel(session: Session, handle: SavedStateHandle): BaseSessionViewModel(session) {
    private val quizBundle = handle.get<QuizBundle?>(KEY_ARG_QUIZ_BUNDLE)
    private val _allQuestionsCount = handle.getLiveData(KEY_ARG_QUESTIONS_COUNT, 0)
    private val _correctCount = handle.getLiveData(KEY_ARG_CORRECT_ANSWERS_COUNT, 0)
    /**
     * Missing counts fall back to 0, so a screen opened without arguments shows 0 of 0. Each run
     * of this callback also starts a fresh reload.
     */
    private val _resultMediator = MutableLiveDataWithActiveCallback<Pair<Int, Int>> {
        it.value = Pair(
            _allQuestionsCount.value ?: 0,
            _correctCount.value ?: 0,
        )
        reload()
    }

    private val _onAchievementEarnedAction = EventMutableLiveData<LeaderBoardAchievementViewEntity>()
    private val _onTryAgainAction = EventMutableLiveData<QuizBundle>()

    val onResultEvent: LiveData<Event<Pair<Int, Int>>> = _resultMediator.map { Event(it, true) }
    val onAchievementEarnedEvent = _onAchievementEarnedAction.asEventLiveData()
    val onTryAgainEvent = _onTryAgainAction.asEventLiveData()

    private fun reload() {
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so in March it yields 2 and the request uses 3.
        val currentMonth = calendar[Calendar.MONTH] + 1

        // The empty lambda discards the restaurant leaderboard result, so only the request itself
        // is made. It is disposed when the view model is destroyed.
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
            session.leaderBoardService.getRestaurantLeaderBoard(
                session.sessionData.restId,
                currentYear,
                currentMonth
            )
        ) {})

        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
            session.leaderBoardService.getUserProfileLeaderBoard(
                session.sessionData.id,
                currentYear,
                currentMonth
            ).map {
                return@map Optional(it.value?.let { value -> LeaderBoardItemViewEntity.Mapper().fromEntity(value) })
            }
        ) { userProfile ->
            val achievement = userProfile.value?.achievements?.find { it.type == 3 }
            // Only the first achievement of type 3 is considered. Marking it shown for its date
            // before emitting stops a later reload from showing the same dialog again.
            if (achievement != null &&
                achievement.isActive &&
                !session.leaderBoardService.isAchievementShowed(3, achievement.date)) {

                session.leaderBoardService.setAchievementShowed(3, achievement.date)
                _onAchievementEarnedAction.call(achievement)

            }
        })
    }

    fun tryAgain() {
        // Without a stored quiz bundle, the button does nothing.
        quizBundle?.let { _onTryAgainAction.call(it) }
    }
}
