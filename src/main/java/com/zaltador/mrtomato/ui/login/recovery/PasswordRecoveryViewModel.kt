/*
 * Holds the state of the password recovery screen and runs the recovery request. The typed email
 * lives in a SavedStateHandle LiveData and is mirrored back to the fragment. onRecovery trims the
 * email and validates it, publishes an error code, and calls session.forgotPassword through
 * RxHelper only when the address passes. Loading progress and the check-email signal are emitted
 * as one-shot events. The subscription is handed to the base class through unsubscribeOnDestroy.
 */
package com.zaltador.mrtomato.ui.login.recovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.login.email_login.validation.EmailLoginValidationErrors
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orFalse

class PasswordRecoveryViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_EMAIL = "KEY_EMAIL"
    }

    private val _email = handle.getLiveData<String>(KEY_EMAIL)

    private val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)

    private val _validateEmail = EventMutableLiveData<Int>()

    private val _showCheckEmailView = EventMutableLiveDataVoid()

    /**
     * Every stored value, including one restored from saved state, is republished as an Event for
     * the fragment's field.
     */
    val onEmailChanged: LiveData<Event<String>> = _email.map { Event(it, true) }

    val displayLoadingState: EventLiveData<LoadingState> =
        _displayLoadingState.asEventLiveData()

    val validateEmail: EventLiveData<Int> =
        _validateEmail.asEventLiveData()

    val showCheckEmailView: EventLiveDataVoid =
        _showCheckEmailView.asEventLiveData()

    fun onEmailChanged(email: String) {
        _email.value = email
    }

    fun onRecovery() {
        val email = _email.value?.trim()?.toString() ?: ""
        val isValid = validate(email)

        if (isValid) {
            sendRecoveryEmail(email)
        }
    }

    // 0 means the email passed validation
    private fun validate(email: String): Boolean {
        val errorId = if (email.isEmpty()) {
            EmailLoginValidationErrors.ERROR_EMPTY_EMAIL
        } else if (!Utils.isEmailValid(email)) {
            EmailLoginValidationErrors.ERROR_INVALID_EMAIL
        } else {
            0
        }

        // The code is published even when it is 0, which lets the fragment clear an earlier error.
        _validateEmail.call(errorId)
        return errorId == 0
    }

    private fun sendRecoveryEmail(email: String) {
        _displayLoadingState.call(LoadingState.RUNNING)

        val subscription = RxHelper.safeSubscribeIO(session.forgotPassword(email),
            { result: Optional<Boolean?> ->
                _displayLoadingState.call(LoadingState.SUCCESS)
                // The panel is shown only for a true result value; otherwise the request ends with
                // loading hidden and the entry panel still visible.
                if (result.value.orFalse()) {
                    _showCheckEmailView.call()
                }
            },
            { throwable: Throwable ->
                _displayLoadingState.call(LoadingState.ERROR(throwable))
            }
        )

        // The subscription goes to unsubscribeOnDestroy in the base class.
        unsubscribeOnDestroy(subscription)
    }
}
