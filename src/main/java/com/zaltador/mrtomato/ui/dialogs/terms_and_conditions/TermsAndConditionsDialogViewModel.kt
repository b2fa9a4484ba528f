/*
 * Runs the terms dialog's two actions: it shows the terms link on request, and it records the
 * user's agreement. The agreement call is chained into a fresh user-info read. The result counts
 * as agreed only when both the agreement response and the refreshed user record say so. Progress
 * goes into _sendingState and reaches observers through sendingStateEvent as RUNNING, then SUCCESS
 * or ERROR. The subscription is bound to this view model's lifetime through unsubscribeOnDestroy.
 */
package com.zaltador.mrtomato.ui.dialogs.terms_and_conditions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.utils.orFalse

class TermsAndConditionsDialogViewModel(
    session: Session
) : BaseSessionViewModel(session) {

    private val _sendingState: MutableLiveData<LoadingState> = MutableLiveData()
    private val _onShowTermsAndConditionsAction: MutableLiveData<String> = MutableLiveData()
    /**
     * Each state is wrapped in a new Event as it passes through this map, and the mapping runs
     * only while the event stream is observed.
     */
    val sendingStateEvent: LiveData<Event<LoadingState>> =
        _sendingState.map { Event(it, true) }
    val onShowTermsAndConditionsEvent: LiveData<Event<String>> =
        _onShowTermsAndConditionsAction.map { Event(it) }

    fun onShowTermsAndConditions() {
        // The URL is read from session data at tap time, so each tap emits whatever link the
        // session currently holds.
        _onShowTermsAndConditionsAction.value = session.sessionData.termsAndConditionsUrl
    }

    fun agreeWithTermsAndCondition() {
        _sendingState.value = LoadingState.RUNNING
        // flatMap starts the user-info request only after the agreement call emits. Its answer is
        // combined with the agreement flag into a single Optional.
        RxHelper.safeSubscribeIO(
            session.agreeWithTermsAndCondition()
                .flatMap { optional ->
                    session.getUserInfo().map { userOptional ->
                        val isAgreed = optional.value.orFalse() && userOptional.value?.isTermsAndConditionsAgreed.orFalse()
                        Optional(isAgreed)
                    }
                },
            { updatedOptional ->
                if (updatedOptional.value.orFalse()) {
                    _sendingState.value = LoadingState.SUCCESS
                } else {
                    // A call that completes but reports no agreement is turned into an ERROR with
                    // a fixed message. Observers then handle it the same way as a thrown failure.
                    _sendingState.value = LoadingState.ERROR(Throwable("Terms not agreed"))
                }
            },
            { throwable ->
                _sendingState.value = LoadingState.ERROR(throwable)
            }
        ).unsubscribeOnDestroy()
    }
}
