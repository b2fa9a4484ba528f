/*
 * Drives the email sign-in screen. Email and password live in saved state and are echoed back as
 * events. On login the trimmed inputs are validated, and invalid input sends the validation result
 * back to the view. Valid input sends a RUNNING state, clears the session and signs in on an IO
 * thread. The result becomes navigation events and a final SUCCESS or ERROR state, all sent
 * through one event stream.
 */
package com.zaltador.mrtomato.ui.login.email_login

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.DisplayLoadingState
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToHome
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToOnboarding
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToPasswordRecovery
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToPendingConfirmation
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToRegistrationOptions
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToRestaurantRegistration
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.NavigateToRestaurantSelection
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent.ValidateViews
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orFalse

class EmailLoginViewModel(session: Session, handle: SavedStateHandle) :
    BaseSessionViewModel(session) {

    /**
     * Backed by SavedStateHandle, so typed values are restored when the view model is recreated
     * from saved state.
     */
    private val _email = handle.getLiveData<String>(KEY_EMAIL)
    private val _password = handle.getLiveData<String>(KEY_PASSWORD)

    /**
     * Produces a new Event for each value change, including the value restored from saved state.
     */
    val onEmailChanged: LiveData<Event<String>> = _email.map { Event(it, true) }
    val onPasswordChanged: LiveData<Event<String>> = _password.map { Event(it, true) }

    private val _performUiEvent = EventMutableLiveData<EmailLoginUiEvent>()
    val performUiEvent = _performUiEvent.asEventLiveData()

    fun updateEmail(email: String?) {
        _email.value = email
    }

    fun updatePassword(password: String?) {
        _password.value = password
    }

    fun onForgotPassword() {
        _performUiEvent.call(NavigateToPasswordRecovery)
    }

    fun onSignUp() {
        _performUiEvent.call(NavigateToRegistrationOptions)
    }

    fun login() {
        // Null input becomes an empty string, so validate reports it as empty. For example, "   "
        // trims to "" and gets email error 1.
        val email = _email.value?.trim().orEmpty()
        val password = _password.value?.trim().orEmpty()
        val validationData = validate(email, password)
        // Only when both fields pass is the network touched; otherwise the view just receives the
        // per-field results.
        if (validationData.isAllValid()) {
            _performUiEvent.call(DisplayLoadingState(LoadingState.RUNNING))
            // Runs before the sign-in is subscribed, so earlier session data is already gone even
            // if the sign-in then fails.
            session.clearSessionData()
            val disposable = RxHelper.safeSubscribeIO(
                session.signInUserWith(email, password),
                object : RxHelper.RxSubscriber<Optional<UserInfo>> {
                    override fun func(optional: Optional<UserInfo>) {
                        // An empty Optional triggers no navigation, yet SUCCESS is still emitted
                        // below.
                        optional.value?.let(::onLoginSuccess)
                        _performUiEvent.call(DisplayLoadingState(LoadingState.SUCCESS))
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        _performUiEvent.call(DisplayLoadingState(loadingState = LoadingState.ERROR(e)))
                    }
                }
            )

            // Hands the subscription to the base class so it is disposed with the view model
            // rather than outliving it.
            unsubscribeOnDestroy(disposable)
        } else {
            _performUiEvent.call(ValidateViews(validationData))
        }
    }

    private fun validate(email: String, password: String): ValidationData {
        val validationData = ValidationData()
        // Email field: 1 = empty, 2 = malformed, 0 = valid
        val emailValidationError = when {
            email.isEmpty() -> 1
            !Utils.isEmailValid(email) -> 2
            else -> 0
        }
        // The email result is stored under key 1 and the password result under key 2.
        validationData.put(1, ValidationErrorType(emailValidationError))

        // Password field: 3 = empty, 0 = valid
        val passwordValidationError = if (password.isEmpty()) 3 else 0
        validationData.put(2, ValidationErrorType(passwordValidationError))

        return validationData
    }

    private fun onLoginSuccess(user: UserInfo) {
        // Branches are checked in order and the first match wins. A disabled user always gets
        // pending confirmation. A user with restaurant write access, restaurantId 0 and chain
        // access goes to registration, not selection.
        when {
            user.isDisabled -> {
                _performUiEvent.call(NavigateToPendingConfirmation)
            }
            canWriteRestaurant(user) && hasNoRestaurant(user) -> {
                _performUiEvent.call(NavigateToRestaurantRegistration)
            }
            hasAccessToMultipleRestaurants(user) -> {
                _performUiEvent.call(NavigateToRestaurantSelection)
            }
            user.chainType != 2 -> {
                _performUiEvent.call(NavigateToOnboarding)
            }
            else -> {
                _performUiEvent.call(NavigateToHome)
            }
        }
    }

    /**
     * With no permissions or no role, the level defaults to Restaurant, so this returns false.
     */
    private fun hasAccessToMultipleRestaurants(user: UserInfo): Boolean {
        // Without a role the access level falls back to 2
        val accessLevel =
            user.permissions?.role?.systemAccessLevel ?: Permissions.SystemAccessLevelType.Restaurant
        return with(accessLevel) {
            this == Permissions.SystemAccessLevelType.Chain || this == Permissions.SystemAccessLevelType.Regional
        }
    }

    private fun hasNoRestaurant(user: UserInfo): Boolean {
        // Either a zero id or a null or empty name is enough to count as having no restaurant.
        return user.restaurantId == 0 || user.restaurantName.isNullOrEmpty()
    }

    private fun canWriteRestaurant(user: UserInfo): Boolean {
        // Missing permissions or a missing Restaurants permission yields false through orFalse.
        return user.permissions?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()
    }

    companion object {
        private const val KEY_EMAIL = "KEY_EMAIL"
        private const val KEY_PASSWORD = "KEY_PASSWORD"
    }
}
