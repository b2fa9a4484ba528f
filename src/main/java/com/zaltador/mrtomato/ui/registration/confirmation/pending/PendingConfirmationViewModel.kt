/*
 * Decides where a user waiting for confirmation should go and emits one-shot navigation events for
 * the fragment. The check runs when checkLiveData becomes active. A session with no id or cookie
 * goes to login. Otherwise the code fetches user info and sends the user to home or onboarding,
 * unless the account is disabled. Logging out clears the session and emits the login event.
 */
package com.zaltador.mrtomato.ui.registration.confirmation.pending

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.orFalse

class PendingConfirmationViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    private val _onNavigateToHomeAction = EventMutableLiveDataVoid()
    private val _onNavigateToOnBoardingAction = EventMutableLiveDataVoid()
    private val _onLoginAction = EventMutableLiveDataVoid()

    // Runs the state check once the live data becomes active
    val checkLiveData: LiveData<Void> by lazy {
        MutableLiveDataWithActiveCallback<Void>(true) { checkState() }
    }

    /**
     * An id of 0 or a null cookie counts as no session. The user info subscription is registered
     * with unsubscribeOnDestroy, so it is tied to the view model's lifetime.
     */
    private fun checkState() {
        if (session.sessionData.id == 0 || session.sessionData.cookie == null) {
            _onLoginAction.call()
        } else {
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(session.getUserInfo(), object : RxHelper.RxSubscriber<Optional<UserInfo>> {
                    override fun func(optional: Optional<UserInfo>) {
                        // A disabled account fires no event and the user stays on this screen. A
                        // null value gives isDisabled null, orFalse turns that into false, and the
                        // user passes; then chainType defaults to 1, which leads to onboarding.
                        // Example: chainType 2 goes home, and chainType 3 goes to onboarding.
                        if (!optional.value?.isDisabled.orFalse()) {
                            // A missing user counts as chain type 1; only chain type 2 goes home
                            if (optional.value?.chainType ?: 1 != 2) {
                                _onNavigateToOnBoardingAction.call()
                            } else {
                                _onNavigateToHomeAction.call()
                            }
                        }
                    }
                })
            )
        }
    }

    /**
     * The session is cleared before the event fires, so a later state check sees no session and
     * also routes to login.
     */
    fun onLogOut() {
        session.clearSessionData()
        _onLoginAction.call()
    }

    /**
     * The fragment sees only these read-only event views; the mutable sources stay private.
     */
    val onNavigateToHomeEvent = _onNavigateToHomeAction.asEventLiveData()
    val onNavigateToOnBoardingEvent = _onNavigateToOnBoardingAction.asEventLiveData()
    val onLoginEvent = _onLoginAction.asEventLiveData()
}
