/*
 * Backs a personnel sign-up form by keeping the form fields, the chosen role and the role list in
 * a SavedStateHandle so they survive recreation, and by exposing each field as its own LiveData.
 * The view pushes edits through saveInputData and role choices through onRoleSelected, then calls
 * onSignUp, which validates locally, clears session data and runs the sign-up request. Results
 * come back as one-shot events for loading state, the role picker, the terms screen and
 * navigation. onBack reads the loading state and refuses to leave while a request is running.
 */
package com.zaltador.mrtomato.ui.registration.personnel.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.RegistrationData
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.registration.common.PhoneNumberValidation
import com.zaltador.mrtomato.ui.registration.personnel.form.data.PersonnelRegistrationInputData
import com.zaltador.mrtomato.ui.registration.personnel.form.data.RolesPickerBundle
import com.zaltador.mrtomato.utils.Utils

class RegistrationPersonnelViewModel
    (
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {
    // When the key is absent this becomes 0, which is then sent as the restaurant code string "0".
    private val invitationCode: Long =
        handle.get<Long>("KEY_CODE")?.toLong() ?: 0L

    private val _inputData: MutableLiveData<PersonnelRegistrationInputData>
    private val _availableRoles: MutableLiveData<List<RoleViewEntity>>
    private val _selectedRole: MutableLiveData<RoleViewEntity?>
    private val _isRolesSelectorEnabled: MediatorLiveData<Boolean>

    private val _displayLoadingState: EventMutableLiveData<LoadingState>
    private val _showRolePicker: EventMutableLiveData<RolesPickerBundle>
    private val _openTermsAndConditions: EventMutableLiveData<String>

    private val _goToOnBoarding: EventMutableLiveDataVoid
    private val _goToHomeAction: EventMutableLiveDataVoid
    private val _exit: EventMutableLiveDataVoid

    val firstName: LiveData<String>
    val lastName: LiveData<String>
    val email: LiveData<String>
    val password: LiveData<String>
    val passwordConfirmed: LiveData<String>
    val countryCodePickerInputData: LiveData<CountryCodePickerInputData>
    val areTermsAccepted: LiveData<Boolean>
    val isRolesSelectorEnabled: LiveData<Boolean>
    val onRoleSelected: LiveData<Event<Optional<RoleViewEntity>>>

    val displayLoadingState: EventLiveData<LoadingState>
    val showRolePicker: EventLiveData<RolesPickerBundle>
    val openTermsAndConditions: EventLiveData<String>
    val goToOnBoarding: EventLiveDataVoid
    val goToHomeEvent: EventLiveDataVoid
    val exit: EventLiveDataVoid

    init {
        // getLiveData keeps stored values across recreation, and the initial value applies only
        // when the key was never set, so restored input wins over the blank form.
        _inputData = handle.getLiveData(KEY_INPUT_DATA, createInitialInputData())
        _availableRoles = handle.getLiveData(KEY_ROLES, listOf())
        _selectedRole = handle.getLiveData(KEY_SELECTED_ROLE, null)
        _isRolesSelectorEnabled =  MediatorLiveData<Boolean>().apply {
            // Enabled exactly when the role list is non-empty; a null list counts as empty and
            // disables the selector.
            addSource(_availableRoles) { this.value = !(it.isNullOrEmpty()) }
        }

        // Starts as COLD, so onBack finds a non-running state before any sign-up.
        _displayLoadingState = EventMutableLiveData(LoadingState.COLD)
        _showRolePicker = EventMutableLiveData()
        _openTermsAndConditions = EventMutableLiveData()
        _goToOnBoarding = EventMutableLiveDataVoid()
        _goToHomeAction = EventMutableLiveDataVoid()
        _exit = EventMutableLiveDataVoid()

        // Each field is split out with distinctUntilChanged, so writing a whole new input record
        // re-emits only the fields whose value actually differs.
        firstName = _inputData.map { it.firstName }.distinctUntilChanged()
        lastName = _inputData.map { it.lastName }.distinctUntilChanged()
        email = _inputData.map { it.email }.distinctUntilChanged()
        password = _inputData.map { it.password }.distinctUntilChanged()
        passwordConfirmed = _inputData.map { it.passwordConfirmed }.distinctUntilChanged()
        countryCodePickerInputData = _inputData.map { it.countryCodePickerInputData }.distinctUntilChanged()
        areTermsAccepted = _inputData.map { it.areTermsAccepted }.distinctUntilChanged()
        isRolesSelectorEnabled = _isRolesSelectorEnabled.asLiveData()
        // Deduplication happens before wrapping because a new Event is built on every emission;
        // without it, an equal role would still produce a fresh event.
        onRoleSelected = _selectedRole.distinctUntilChanged().map { Event(Optional(it), true) }

        displayLoadingState = _displayLoadingState.asEventLiveData()
        showRolePicker = _showRolePicker.asEventLiveData()
        openTermsAndConditions = _openTermsAndConditions.asEventLiveData()
        goToOnBoarding = _goToOnBoarding.asEventLiveData()
        goToHomeEvent = _goToHomeAction.asEventLiveData()
        exit = _exit.asEventLiveData()
    }

    // Only stores the snapshot for saved state; nothing is validated here.
    fun saveInputData(inputData: PersonnelRegistrationInputData) {
        _inputData.value = inputData
    }

    fun onSignUp(
        inputData: PersonnelRegistrationInputData,
        phoneNumberValidation: PhoneNumberValidation,
    ) {
        // RUNNING is emitted before validation, so onBack stays blocked for the whole attempt,
        // even when validation fails and ERROR follows at once.
        _displayLoadingState.call(LoadingState.RUNNING)
        val validationData = createValidationData(inputData, phoneNumberValidation)
        // If any field is invalid, the attempt stops with the full validation map as the error,
        // and no request is made.
        if (!validationData.isAllValid()) {
            _displayLoadingState.call(LoadingState.ERROR(ValidationErrors(validationData)))
            return
        }
        // Role fields come from the current selection, which validation has just required to be
        // non-null; the phone number is taken straight from the picker data.
        val data = RegistrationData(
            firstName = inputData.firstName,
            lastName = inputData.lastName,
            email = inputData.email,
            phoneNumber = inputData.countryCodePickerInputData.number,
            password = inputData.password,
            restaurantCode = invitationCode.toString(),
            roleEnum = _selectedRole.value?.roleType ?: 4,
            roleId = _selectedRole.value?.id ?: 0,
            isTermsAndConditionsAgreed = inputData.areTermsAccepted
        )
        // Session data is cleared before the request starts, so a failed sign-up leaves no earlier
        // session in place.
        session.clearSessionData()
        val disposable = RxHelper.safeSubscribeIO(
            session.signUp(data),
            object : RxHelper.RxSubscriber<Optional<UserInfo>> {
                override fun func(optional: Optional<UserInfo>) {
                    // An empty result skips navigation but still reports SUCCESS; a present result
                    // emits its navigation event before SUCCESS.
                    optional.value?.let { onSuccess(it) }
                    _displayLoadingState.call(LoadingState.SUCCESS)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // Request failures carry the throwable, unlike validation failures, which
                    // carry ValidationErrors.
                    _displayLoadingState.call(LoadingState.ERROR(e))
                }
            })
        // Ties the subscription to the view model's lifetime through unsubscribeOnDestroy.
        unsubscribeOnDestroy(disposable)
    }

    private fun createInitialInputData() = PersonnelRegistrationInputData(
        firstName = "",
        lastName = "",
        email = "",
        password = "",
        passwordConfirmed = "",
        countryCodePickerInputData = CountryCodePickerInputData.empty(),
        areTermsAccepted = false
    )

    private fun onSuccess(userInfo: UserInfo) {
        // Only a chainType of exactly 2 leads home; every other value goes to onboarding.
        if (userInfo.chainType != 2) {
            _goToOnBoarding.call()
        } else {
            _goToHomeAction.call()
        }
    }

    fun onSelectRole() {
        // Does nothing when roles are unset or empty; otherwise passes the list with the current
        // choice, which may be null.
        _availableRoles.value?.let {
            if (it.isNotEmpty()) {
                _showRolePicker.call(RolesPickerBundle(it, _selectedRole.value))
            }
        }
    }

    fun onTermsAndConditionsClick() {
        // Emits the app locale value, not a prepared address.
        _openTermsAndConditions.call(session.localeService.appLocale)
    }

    fun onRoleSelected(role: RoleViewEntity?) {
        // Skips equal values, so a repeated pick does not rewrite the saved state.
        if (_selectedRole.value != role) {
            _selectedRole.value = role
        }
    }

    private fun createValidationData(
        inputData: PersonnelRegistrationInputData,
        phoneNumberValidation: PhoneNumberValidation
    ): ValidationData {
        // Keys 0 to 7 follow the form order: first name, last name, email, phone, password,
        // confirmation, role and terms. Each key holds ValidationErrorType.empty() when valid and
        // a numbered error type otherwise.
        return ValidationData().apply {
            put(0, if (inputData.firstName.isNotEmpty()) {
                ValidationErrorType.empty()
            } else {
                ValidationErrorType(1)
            })
            put(1, if (inputData.lastName.isNotEmpty()) {
                ValidationErrorType.empty()
            } else {
                ValidationErrorType(2)
            })
            put(
                2, when {
                    // Validity is checked first, so a non-empty email such as "abc" that fails the
                    // check gets error 7, and only an empty one that fails gets error 3.
                    Utils.isEmailValid(inputData.email) -> {
                        ValidationErrorType.empty()
                    }
                    inputData.email.isNotEmpty() -> {
                        ValidationErrorType(7)
                    }
                    else -> {
                        ValidationErrorType(3)
                    }
                }
            )
            put(
                3, when {
                    // The phone state comes from the caller's PhoneNumberValidation rather than
                    // from inputData; valid takes precedence over empty.
                    phoneNumberValidation.isPhoneNumberValid -> {
                        ValidationErrorType.empty()
                    }
                    phoneNumberValidation.isPhoneNumberEmpty -> {
                        ValidationErrorType(8)
                    }
                    else -> {
                        ValidationErrorType(9)
                    }
                }
            )
            put(
                4, when {
                    inputData.password.isEmpty() -> {
                        ValidationErrorType(4)
                    }
                    // "abc1234" has 7 characters and gets error 5, while "abcd1234" passes, since
                    // 8 is the minimum.
                    inputData.password.length < 8 -> {
                        ValidationErrorType(5)
                    }
                    else -> {
                        ValidationErrorType.empty()
                    }
                }
            )
            put(
                5, when {
                    inputData.passwordConfirmed.isEmpty() -> {
                        ValidationErrorType(4)
                    }
                    inputData.passwordConfirmed.length < 8 -> {
                        ValidationErrorType(5)
                    }
                    // The match is compared only after the length passes, so password "abcdefgh"
                    // with confirmation "abc" reports 5, while "abcdefgx" reports 6.
                    inputData.passwordConfirmed != inputData.password -> {
                        ValidationErrorType(6)
                    }
                    else -> {
                        ValidationErrorType.empty()
                    }
                }
            )
            // Any selected role passes; its fields are not checked.
            put(6, _selectedRole.value
                ?.let { ValidationErrorType.empty() }
                ?: ValidationErrorType(10)
            )

            put(7, if (!inputData.areTermsAccepted) {
                    ValidationErrorType(15)
                } else {
                    ValidationErrorType.empty()
                }
            )
        }
    }

    fun onBack() {
        // peekContent reads the state without consuming the event, so observers still receive it;
        // leaving is allowed in every state except RUNNING.
        if (_displayLoadingState.value?.peekContent() != LoadingState.RUNNING) {
            _exit.call()
        }
    }

    companion object {
        /**
         * These are the keys under which form state lives in the SavedStateHandle.
         */
        private const val KEY_INPUT_DATA = "KEY_INPUT_DATA"
        private const val KEY_ROLES = "KEY_ROLES"
        private const val KEY_SELECTED_ROLE = "KEY_SELECTED_ROLE"
    }
}
