/*
 * Backs a manager sign-up form whose whole state is one ManagerRegistrationInputData kept in a
 * SavedStateHandle, split into per-field streams for the screen. onSignUp validates the input and
 * reports failures through the loading-state event. On valid input it clears session data and may
 * look up roles by a numeric restaurant code before calling signUp. The sign-up result then picks
 * exactly one navigation event. Every Rx subscription is handed to unsubscribeOnDestroy, and a
 * RUNNING loading state makes onBack do nothing.
 */
package com.zaltador.mrtomato.ui.registration.manager.form

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.model.RegistrationData
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.registration.common.PhoneNumberValidation
import com.zaltador.mrtomato.ui.registration.manager.form.data.ManagerRegistrationInputData
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orFalse

/**
 * The session feeds the base class and is also used for the initial chain type, role lookup,
 * sign-up and the app locale.
 */
class RegistrationManagerViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {
    /**
     * Keys under which the SavedStateHandle stores values, so the chain type and form contents
     * survive recreation of the view model.
     */
    companion object {
        const val KEY_CHAIN_TYPE = "KEY_CHAIN_TYPE"
        const val KEY_INPUT_DATA = "KEY_INPUT_DATA"
    }

    /**
     * The session's chain type is only the default; a value already saved under KEY_CHAIN_TYPE
     * takes precedence.
     */
    private val _chainTypeData =
        handle.getLiveData(KEY_CHAIN_TYPE, session.sessionData.chainType)

    /**
     * Starts from createInitialInputData unless a saved form exists under KEY_INPUT_DATA.
     */
    private val _inputData = handle.getLiveData(
        KEY_INPUT_DATA,
        createInitialInputData()
    )

    /**
     * Starts COLD; onBack peeks at its content to detect a request in progress.
     */
    private val _displayLoadingState = EventMutableLiveData<LoadingState>(LoadingState.COLD)
    private val _goToRestaurantRegistrationAction = EventMutableLiveDataVoid()
    private val _openTermsAndConditionsAction = EventMutableLiveData<String>()
    private val _goToOnBoardingAction = EventMutableLiveDataVoid()
    private val _goToHomeAction = EventMutableLiveDataVoid()
    private val _exit = EventMutableLiveDataVoid()

    val chainTypeData = _chainTypeData.asLiveData()

    /**
     * Each field stream maps the single form snapshot and drops repeats, so replacing the snapshot
     * re-emits only the fields whose values changed.
     */
    val firstName = _inputData.map { it.firstName }.distinctUntilChanged()

    val lastName = _inputData.map { it.lastName }.distinctUntilChanged()

    val email = _inputData.map { it.email }.distinctUntilChanged()

    val password = _inputData.map { it.password }.distinctUntilChanged()

    val passwordConfirmed = _inputData.map { it.passwordConfirmed }.distinctUntilChanged()

    val countryCodePickerInputData = _inputData.map { it.countryCodePickerInputData }
        .distinctUntilChanged()

    val areTermsAccepted = _inputData.map { it.areTermsAccepted }.distinctUntilChanged()

    val restaurantCode = _inputData.map { it.restaurantCode }.distinctUntilChanged()

    val isRestaurantInSystem = _inputData.map { it.isRestaurantInSystem }.distinctUntilChanged()

    val displayLoadingState = _displayLoadingState.asEventLiveData()

    val goToRestaurantRegistrationEvent = _goToRestaurantRegistrationAction.asEventLiveData()

    val openTermsAndConditionsEvent = _openTermsAndConditionsAction.asEventLiveData()

    val goToOnBoardingEvent = _goToOnBoardingAction.asEventLiveData()

    val goToHomeEvent = _goToHomeAction.asEventLiveData()

    val exit = _exit.asEventLiveData()

    // region Interactions

    fun saveInputData(inputData: ManagerRegistrationInputData) {
        // Replaces the whole snapshot, which also writes it into the SavedStateHandle through the
        // backing LiveData.
        _inputData.value = inputData
    }

    fun onSignUp(
        inputData: ManagerRegistrationInputData,
        phoneNumberValidation: PhoneNumberValidation
    ) {

        // RUNNING is emitted before validation, so an invalid form shows a RUNNING then ERROR
        // sequence without any network call.
        _displayLoadingState.call(LoadingState.RUNNING)
        val validationErrorData = createValidationData(inputData, phoneNumberValidation)
        if (!validationErrorData.isAllValid()) {
            _displayLoadingState.call(
                LoadingState.ERROR(
                    ValidationErrors(validationData = validationErrorData)
                )
            )
            return
        }

        val registrationData = RegistrationData(
            inputData.firstName,
            inputData.lastName,
            inputData.email,
            inputData.countryCodePickerInputData.number,
            inputData.password,
            null,
            inputData.restaurantCode,
            1,
            0,
            inputData.areTermsAccepted
        )
        session.clearSessionData()
        // Only a numeric code triggers the role lookup: "42" becomes 42L, while "" or "12a" give
        // null and sign up directly.
        val restaurantCodeLong = registrationData.restaurantCode?.toLongOrNull()
        if (restaurantCodeLong == null) {
            signUp(registrationData)
        } else {
            val requestRolesByrestaurantCodeDisposable = RxHelper.safeSubscribeIO(
                session.getUserRolesByInvitationCode(restaurantCodeLong, false),
                object : RxHelper.RxSubscriber<Optional<List<Role>?>> {
                    override fun func(optional: Optional<List<Role>?>) {
                        // A null list is treated as empty, so sign-up still proceeds with the
                        // roleId set in the constructor call.
                        val roles = optional.value.orEmpty()
                        // keep the default role unless a role of type 1 is offered
                        roles.firstOrNull { it.roleType == 1 }?.let { registrationData.roleId = it.id }
                        signUp(registrationData)
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        // A failed role lookup ends the flow with ERROR and no sign-up request is
                        // made.
                        _displayLoadingState.call(LoadingState.ERROR(e))
                    }
                }
            )
            unsubscribeOnDestroy(requestRolesByrestaurantCodeDisposable)
        }
    }

    fun setIsRestaurantInSystem(isRestaurantInSystem: Boolean) {
        // Writes a copied snapshot only when the flag actually differs, avoiding a redundant
        // emission.
        if (_inputData.value?.isRestaurantInSystem != isRestaurantInSystem) {
            _inputData.value = _inputData.value?.copy(isRestaurantInSystem = isRestaurantInSystem)
        }
    }

    fun onTermsAndConditionsClick() {
        // The current app locale is the event payload for opening the terms.
        _openTermsAndConditionsAction.call(session.localeService.appLocale)
    }

    fun onBack() {
        // Back presses are ignored while a request is running; any other state, including ERROR,
        // lets the exit event fire.
        if (_displayLoadingState.value?.peekContent() == LoadingState.RUNNING)
            return

        _exit.call()
    }

    private fun createValidationData(
        inputData: ManagerRegistrationInputData,
        phoneNumberValidation: PhoneNumberValidation
    ): ValidationData {
        // Fills slots 0 to 7, one per field, with ValidationErrorType.empty() for a valid field or
        // a numbered error type; isAllValid in onSignUp checks them all.
        return ValidationData().apply {
            // first name
            this[0] = when {
                inputData.firstName.isEmpty() -> ValidationErrorType(1)
                else -> ValidationErrorType.empty()
            }
            // last name
            this[1] = when {
                inputData.lastName.isEmpty() -> ValidationErrorType(2)
                else -> ValidationErrorType.empty()
            }
            // email
            this[2] =
                if (Utils.isEmailValid(inputData.email))
                    // A valid email is checked first, so the empty and malformed cases get
                    // different error types only when validation fails.
                    ValidationErrorType.empty()
                else if (inputData.email.isEmpty())
                    ValidationErrorType(3)
                else
                    ValidationErrorType(7)
            // phone number
            this[3] = when {
                // The validity result is taken from the caller's PhoneNumberValidation; this
                // method does not inspect the number itself.
                phoneNumberValidation.isPhoneNumberValid -> ValidationErrorType.empty()
                phoneNumberValidation.isPhoneNumberEmpty -> ValidationErrorType(8)
                else -> ValidationErrorType(9)
            }
            // password
            this[4] = when {
                inputData.password.isEmpty() -> ValidationErrorType(4)
                // Length counts characters: a 7-character password fails here, and an 8-character
                // one passes.
                inputData.password.length < 8 -> ValidationErrorType(5)
                else -> ValidationErrorType.empty()
            }
            // password confirmation
            this[5] = when {
                // Emptiness and length are checked before equality, so "abc" against a password of
                // "abcdefgh" reports the length error, not the mismatch.
                inputData.passwordConfirmed.isEmpty() -> ValidationErrorType(4)
                inputData.passwordConfirmed.length < 8 -> ValidationErrorType(5)
                inputData.passwordConfirmed != inputData.password -> ValidationErrorType(6)
                else -> ValidationErrorType.empty()
            }

            // restaurant code
            this[6] =
                when {
                    // An empty code is rejected only when the restaurant is marked as in the
                    // system; otherwise any code passes.
                    inputData.isRestaurantInSystem && inputData.restaurantCode.isEmpty() ->
                        ValidationErrorType(13)
                    else -> ValidationErrorType.empty()
                }

            // terms and conditions
            this[7] =
                if (inputData.areTermsAccepted.not())
                    ValidationErrorType(15)
                else
                    ValidationErrorType.empty()
        }
    }

    // endregion

    private fun createInitialInputData(): ManagerRegistrationInputData {
        // isRestaurantInSystem starts true, so an untouched form requires a restaurant code.
        return ManagerRegistrationInputData(
            firstName = "",
            lastName = "",
            email = "",
            password = "",
            passwordConfirmed = "",
            countryCodePickerInputData = CountryCodePickerInputData.empty(),
            areTermsAccepted = false,
            restaurantCode = "",
            isRestaurantInSystem = true
        )
    }

    private fun signUp(registrationData: RegistrationData) {
        val requestSignUpDisposable = RxHelper.safeSubscribeIO(
            session.signUp(registrationData),
            object : RxHelper.RxSubscriber<Optional<UserInfo>> {
                override fun func(optional: Optional<UserInfo>) {
                    // Navigation fires before SUCCESS; when the optional carries no UserInfo,
                    // SUCCESS is still emitted but no navigation event.
                    optional.value?.let { onSuccess(it) }
                    _displayLoadingState.call(LoadingState.SUCCESS)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    _displayLoadingState.call(LoadingState.ERROR(e))
                }
            }
        )
        // Ties the sign-up request's lifetime to this view model so a late response is not
        // delivered after destruction.
        unsubscribeOnDestroy(requestSignUpDisposable)
    }

    private fun onSuccess(userInfo: UserInfo) {
        // A missing permissions object or missing Restaurants permission counts as no write access
        // through orFalse, so such users skip restaurant registration.
        if (userInfo.permissions?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse() &&
            userInfo.restaurantName.isNullOrEmpty()
        ) {
            _goToRestaurantRegistrationAction.call()
        } else if (userInfo.chainType == 2) {
            _goToHomeAction.call()
        } else {
            _goToOnBoardingAction.call()
        }
    }
}
