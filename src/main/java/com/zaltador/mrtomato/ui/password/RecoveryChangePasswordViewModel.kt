/*
 * Drives the screen where a user sets a new password after recovery, reading the email and restore
 * code from saved arguments and keeping both password fields in the SavedStateHandle so they
 * survive process recreation. Text edits come in through the two setters. save trims both values,
 * validates them and always emits the validation result, and calls session.resetPassword only when
 * every field is valid. Each outcome reaches the view as an event on performUiEvent: loading
 * state, success, the password-changed view, an error, or navigation to sign-in.
 */
package com.zaltador.mrtomato.ui.password

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.errors.ApiError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.password.common.RecoveryChangePasswordCommon.KEY_ARG_EMAIL
import com.zaltador.mrtomato.ui.password.common.RecoveryChangePasswordCommon.KEY_ARG_RESTORE_CODE
import com.zaltador.mrtomato.ui.password.data.RecoveryChangePasswordUiEvent
import com.zaltador.mrtomato.ui.password.validation.RecoveryChangePasswordValidation.Errors.ERROR_EMPTY_PASSWORD
import com.zaltador.mrtomato.ui.password.validation.RecoveryChangePasswordValidation.Errors.ERROR_PASSWORDS_DO_NOT_MATCH
import com.zaltador.mrtomato.ui.password.validation.RecoveryChangePasswordValidation.Errors.ERROR_SHORT_PASSWORD
import com.zaltador.mrtomato.ui.password.validation.RecoveryChangePasswordValidation.PASSWORD_MIN_LENGTH
import com.zaltador.mrtomato.ui.password.validation.RecoveryChangePasswordValidation.ViewKeys.VIEW_PASSWORD
import com.zaltador.mrtomato.ui.password.validation.RecoveryChangePasswordValidation.ViewKeys.VIEW_PASSWORD_CONFIRMATION
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.disposables.Disposable

class RecoveryChangePasswordViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_PASSWORD = "KEY_PASSWORD"
        const val KEY_PASSWORD_CONFIRMATION = "KEY_PASSWORD_CONFIRMATION"
    }

    /**
     * Read lazily on first use in resetPassword. A missing argument becomes an empty string, which
     * is then passed to the request unchanged.
     */
    private val email: String by lazy {
        handle.get<String>(KEY_ARG_EMAIL) ?: ""
    }

    private val restoreCode: String by lazy {
        handle.get<String>(KEY_ARG_RESTORE_CODE) ?: ""
    }

    /**
     * Backed by the SavedStateHandle under KEY_PASSWORD, so each write is also kept in saved
     * state. The value stays null until the view sets it.
     */
    private val _password = handle.getLiveData<String>(KEY_PASSWORD)
    private val _passwordConfirmation = handle.getLiveData<String>(KEY_PASSWORD_CONFIRMATION)
    private val _performUiEvent = EventMutableLiveData<RecoveryChangePasswordUiEvent>()

    val password: LiveData<String> = _password.asLiveData()
    val passwordConfirmation: LiveData<String> = _passwordConfirmation.asLiveData()
    val performUiEvent: EventLiveData<RecoveryChangePasswordUiEvent> = _performUiEvent.asEventLiveData()

    /**
     * Accepts null, and save treats null the same as an empty password.
     */
    fun setPassword(password: String?) {
        _password.value = password
    }

    fun setPasswordConfirmation(passwordConfirmation: String?) {
        _passwordConfirmation.value = passwordConfirmation
    }

    fun onSignIn() {
        _performUiEvent.call(RecoveryChangePasswordUiEvent.NavigateToSignIn)
    }

    fun save() {
        // Trimming means input "  secret12  " is validated and sent as "secret12". The same
        // trimmed value feeds both the checks and the request.
        val password = _password.value?.trim() ?: ""
        val passwordConfirmation = _passwordConfirmation.value?.trim() ?: ""
        val data = createValidationData(password, passwordConfirmation)
        // Emitted before the validity check, so the view gets fresh field results on every
        // attempt, including a successful one.
        _performUiEvent.call(RecoveryChangePasswordUiEvent.DisplayValidationResults(data))
        if (data.isAllValid()) {
            resetPassword(password)
        }
    }

    // An error code of 0 marks a field as valid
    private fun createValidationData(password: String, passwordConfirmation: String): ValidationData {
        // For each field the first failing rule wins: empty first, then shorter than
        // PASSWORD_MIN_LENGTH.
        return ValidationData().apply {
            put(VIEW_PASSWORD, ValidationErrorType(when {
                password.isEmpty() -> ERROR_EMPTY_PASSWORD
                password.length < PASSWORD_MIN_LENGTH -> ERROR_SHORT_PASSWORD
                else -> 0
            }))
            put(VIEW_PASSWORD_CONFIRMATION, ValidationErrorType(when {
                passwordConfirmation.isEmpty() -> ERROR_EMPTY_PASSWORD
                passwordConfirmation.length < PASSWORD_MIN_LENGTH -> ERROR_SHORT_PASSWORD
                // The match check runs only after the confirmation passes its own checks. For
                // example, confirmation "abc" against password "abcdefgh" reports
                // ERROR_SHORT_PASSWORD, not a mismatch. A mismatch is recorded only on the
                // confirmation field.
                passwordConfirmation != password -> ERROR_PASSWORDS_DO_NOT_MATCH
                else -> 0
            }))
        }
    }

    private fun resetPassword(password: String) {
        // RUNNING is emitted before subscribing, so the view enters its loading state before any
        // result can arrive.
        _performUiEvent.call(RecoveryChangePasswordUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val disposable: Disposable = RxHelper.safeSubscribeIO(
            session.resetPassword(email, password, restoreCode),
            object : RxHelper.RxSubscriber<Optional<Boolean?>> {
                override fun func(optional: Optional<Boolean?>) {

                    // A null or false result counts as failure and is reported with a new
                    // ApiError, because the Optional carries only a boolean and no error detail.
                    if (optional.value.orFalse()) {
                        _performUiEvent.call(RecoveryChangePasswordUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                        // SUCCESS is sent before the view switch, so the loading state ends first.
                        _performUiEvent.call(RecoveryChangePasswordUiEvent.ShowPasswordChangedView)
                    } else {
                        _performUiEvent.call(RecoveryChangePasswordUiEvent.DisplayLoadingState(
                            LoadingState.ERROR(ApiError())
                        ))
                    }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                // The thrown error is passed unchanged into the ERROR state.
                override fun func(e: Throwable) {
                    _performUiEvent.call(RecoveryChangePasswordUiEvent.DisplayLoadingState(
                        LoadingState.ERROR(e)
                    ))
                }
            }
        )
        // Without this hand-off the disposable would be dropped here and nothing would hold it for
        // later disposal.
        unsubscribeOnDestroy(disposable)
    }

}
