/*
 * Validates a three-field change-password form and then sends the change request, publishing
 * progress and results as LiveData events. onConfirm checks the fields first and calls send only
 * when every field passes; otherwise it reports the field errors inside an ERROR sending state.
 * send subscribes to session.changePassword through RxHelper and maps success, a password mismatch
 * or any other failure onto _sendingState. Field results live in a ValidationData keyed 0, 1 and 2
 * (current, new, confirmation), which initValidationData creates with every key empty.
 */
package com.zaltador.mrtomato.ui.account.user.resetPassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.errors.PasswordMismatchError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors

class AccountChangePasswordViewModel(
        session: Session)
    : BaseSessionViewModel(session) {

    private val _sendingState = MutableLiveData<LoadingState>()
    private val _validationState = MutableLiveData<ValidationData>()

    /**
     * Each new ValidationData is wrapped in a fresh Event as it passes through map.
     */
    val onValidationStateChangedEvent : LiveData<Event<ValidationData>> = _validationState.map {
        Event(it)
    }

    val onSendingStateEvent : LiveData<Event<LoadingState>> = _sendingState.map {
        Event(it)
    }

    fun onConfirm(
            currentPassword: String,
            newPassword: String,
            confirmNewPassword: String) {
        _sendingState.value = LoadingState.RUNNING

        val validationData = validate(
                currentPassword,
                newPassword,
                confirmNewPassword)

        // A failed check does not touch _validationState; the per-field errors travel inside the
        // ERROR state as ValidationErrors instead.
        if (validationData.isAllValid()) {
            // Publishing all-empty data clears field errors from an earlier attempt before the
            // request starts.
            _validationState.value = initValidationData()
            send(
                    currentPassword,
                    newPassword)
        } else {
            _sendingState.value = LoadingState.ERROR(ValidationErrors(validationData))
        }
    }

    private fun send(currentPassword: String, newPassword: String) {
        _sendingState.value = LoadingState.RUNNING

        val disposable = RxHelper.safeSubscribeIO(session.changePassword(currentPassword, newPassword), object : RxHelper.RxSubscriber<Optional<Boolean>> {
            override fun func(value: Optional<Boolean>) {
                _sendingState.value = LoadingState.SUCCESS
            }
        }, object : RxHelper.RxSubscriber<Throwable> {
            override fun func(e: Throwable) {
                val error = e
                // The server's mismatch error becomes a field error on key 0, so it is shown
                // against the current-password field rather than as a general failure.
                if (error is PasswordMismatchError) {
                    _sendingState.value = LoadingState.ERROR(ValidationErrors(initValidationData().apply {
                        this[0] = ValidationErrorType(R.string.ERROR_CURRENT_PASSWORD_IS_INCORRECT)
                    }))
                } else {
                    _sendingState.value = LoadingState.ERROR(error)
                }
            }
        })

        // The subscription is tied to the view model's lifetime so the callbacks stop once it is
        // destroyed.
        unsubscribeOnDestroy(disposable)
    }

    // Keys: 0 - current password, 1 - new password, 2 - new password confirmation
    private fun initValidationData(): ValidationData {
        return ValidationData().apply {
            put(0, ValidationErrorType.empty())
            put(1, ValidationErrorType.empty())
            put(2, ValidationErrorType.empty())
        }
    }

    /**
     * Starts from all-empty data and overwrites each of the three keys with either an error or
     * empty.
     */
    private fun validate(
            currentPassword: String,
            newPassword: String,
            confirmNewPassword: String) = initValidationData().apply {

        put(0, if (currentPassword.isEmpty()) {
            ValidationErrorType(R.string.ERROR_EMPTY_CURRENT_PASSWORD)
        } else {
            ValidationErrorType.empty()
        })

        put(1, if (newPassword.isEmpty()) {
            ValidationErrorType(R.string.ERROR_EMPTY_NEW_PASSWORD)
        } else if (newPassword.length < 8) {
            ValidationErrorType(R.string.ERROR_NEW_PASSWORD_NOT_SECURE)
        } else {
            ValidationErrorType.empty()
        })

        // Emptiness is checked before the match, and the match compares against the raw new
        // password even when that one failed its own checks.
        put(2, if (confirmNewPassword.isEmpty()) {
            ValidationErrorType(R.string.ERROR_EMPTY_CONFIRM_NEW_PASSWORD)
        } else if (newPassword != confirmNewPassword) {
            ValidationErrorType(R.string.ERROR_CONFIRM_NEW_PASSWORD_DO_NOT_MATCH)
        } else {
            ValidationErrorType.empty()
        })
    }
}
