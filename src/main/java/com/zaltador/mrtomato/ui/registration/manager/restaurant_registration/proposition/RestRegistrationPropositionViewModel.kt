/*
 * Exposes the session's chain type and first name to the proposition screen as event-wrapped
 * LiveData, and relays next taps as a one-shot event. Both values start from the session at
 * construction. Only the chain type is refreshed when session data changes, so a new first name is
 * not pushed.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.proposition

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class RestRegistrationPropositionViewModel(session: Session) : BaseSessionViewModel(session) {

    private val _chainTypeData = MutableLiveData(session.sessionData.chainType)
    private val _userNameLiveData = MutableLiveData(session.sessionData.firstName)

    val onChainTypeChangedEvent = _chainTypeData.map { Event(it, true) }
    val userNameEvent: LiveData<Event<String?>> = _userNameLiveData.map { Event(it, true) }

    private val _onNextAction = EventMutableLiveDataVoid()
    val onNextEvent = _onNextAction.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Setting the value makes the mapped LiveData emit a fresh chain-type event to the
        // fragment.
        _chainTypeData.value = session.sessionData.chainType
    }

    fun onNext() {
        _onNextAction.call()
    }
}
