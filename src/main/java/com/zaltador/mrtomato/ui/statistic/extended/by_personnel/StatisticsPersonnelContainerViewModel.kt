/*
 * Reads the user and quiz mode once from saved state and exposes them to the container fragment as
 * a one-shot event. It also exposes a void exit event that onBack raises.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class StatisticsPersonnelContainerViewModel(
    session: Session,
    savedStateHandle: SavedStateHandle
) : BaseSessionViewModel(session = session) {

    private val userItemWithRole: UserItemWithRoleViewEntity? = savedStateHandle["KEY_USER_DATA"]
    /**
     * Falls back to 1 (practice) when the key is absent.
     */
    private val quizMode: Int = savedStateHandle.get<Int>("KEY_QUIZ_TYPE") ?: 1

    /**
     * The LiveData is seeded with a value, so quizDataEvent delivers it as soon as the fragment
     * observes. map wraps each value in a new Event.
     */
    private val _quizDataLiveData: MutableLiveData<Bundle> =
        MutableLiveData(
            Bundle(
                userItemWithRole = userItemWithRole,
                quizMode = quizMode,
            )
        )
    val quizDataEvent: LiveData<Event<Bundle>> = _quizDataLiveData.map { Event(it, true) }

    private val _onExitAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    fun onBack() {
        _onExitAction.call()
    }

    /**
     * This is a plain holder for the event payload and is unrelated to android.os.Bundle despite
     * the name.
     */
    class Bundle(
        val userItemWithRole: UserItemWithRoleViewEntity?,
        val quizMode: Int,
    )

}
