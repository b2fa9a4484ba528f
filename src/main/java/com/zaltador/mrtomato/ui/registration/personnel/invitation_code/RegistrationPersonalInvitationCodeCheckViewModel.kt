/*
 * Keeps the typed invitation code and, when the user asks to continue, checks its format and then
 * asks the session for the roles tied to that code. The lookup runs through RxHelper on an IO
 * subscription. Results reach the fragment only as events: loading state, input error and a
 * navigation bundle. The order is fixed: first the validation result, then RUNNING, then either
 * navigation followed by SUCCESS, or ERROR followed by INVALID when the server rejects the code.
 */
package com.zaltador.mrtomato.ui.registration.personnel.invitation_code

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.errors.InvalidCodeError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.registration.personnel.invitation_code.data.PersonnelRegistrationNavigationBundle
import com.zaltador.mrtomato.ui.registration.personnel.invitation_code.validation.RegistrationPersonalInvitationCodeCheckError

class RegistrationPersonalInvitationCodeCheckViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    // Entered code is kept in the saved state so it survives process death
    private val _code = handle.getLiveData<String>(KEY_CODE)

    /**
     * Starts as COLD, so the fragment hides the loading overlay until a request runs.
     */
    private val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)
    private val _displayValidationResults = EventMutableLiveData<RegistrationPersonalInvitationCodeCheckError>()
    private val _navigateToSignUpForm = EventMutableLiveData<PersonnelRegistrationNavigationBundle>()

    val code: LiveData<String> = _code.asLiveData()

    val displayLoadingState = _displayLoadingState.asEventLiveData()
    val displayValidationResults = _displayValidationResults.asEventLiveData()
    val navigateToSignUpForm = _navigateToSignUpForm.asEventLiveData()

    fun updateCode(code: String?) {
        // A null code is accepted here, and onNext treats it as an empty code.
        _code.value = code
    }

    fun onNext() {
        // Surrounding whitespace is dropped: " 123 " becomes "123", and a null code becomes "",
        // which fails as EMPTY.
        val invitationCode = _code.value?.trim() ?: ""

        if (validate(invitationCode)) {
            processCode(invitationCode)
        }
    }

    private fun processCode(invitationCode: String) {
        _displayLoadingState.call(LoadingState.RUNNING)

        // toLong cannot throw here, because processCode is only reached after validate has
        // accepted the string as a Long.
        RxHelper.safeSubscribeIO(
            session.getUserRolesByInvitationCode(invitationCode.toLong(), true),
            object : RxHelper.RxSubscriber<Optional<List<Role>?>> {
                override fun func(data: Optional<List<Role>?>) {
                    // Already checked by validate, so this is never null here and the navigation
                    // event is always posted.
                    val invitationCodeLong = invitationCode.toLongOrNull()
                    // A missing role list becomes an empty list, so navigation still happens even
                    // when no roles come back.
                    val roles = data.value?.map {
                        RoleViewEntity.Mapper().fromEntity(it)
                    } ?: emptyList()

                    if (invitationCodeLong != null) {
                        _navigateToSignUpForm.call(
                            PersonnelRegistrationNavigationBundle(
                                invitationCode = invitationCodeLong,
                                roles = roles
                            )
                        )
                    }

                    _displayLoadingState.call(LoadingState.SUCCESS)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // The throwable is carried along so the fragment can show it, unless it is an
                    // InvalidCodeError.
                    _displayLoadingState.call(LoadingState.ERROR(e))

                    if (e is InvalidCodeError) {
                        _displayValidationResults.call(RegistrationPersonalInvitationCodeCheckError.INVALID)
                    }
                }
            }
        ).unsubscribeOnDestroy()
    }

    private fun validate(invitationCode: String): Boolean {
        // Checks run in order: "" is EMPTY, "12a" is INVALID, and a number too large for a Long,
        // such as twenty nines, is also INVALID; "00123" passes.
        val error = when {
            invitationCode.isEmpty() -> RegistrationPersonalInvitationCodeCheckError.EMPTY
            invitationCode.toLongOrNull() == null -> RegistrationPersonalInvitationCodeCheckError.INVALID
            else -> RegistrationPersonalInvitationCodeCheckError.NONE
        }

        // Posted on every check, including NONE, so the field's error always matches the latest
        // input.
        _displayValidationResults.call(error)

        return error == RegistrationPersonalInvitationCodeCheckError.NONE
    }

    companion object {
        /**
         * Saved-state key under which the entered code is stored.
         */
        private const val KEY_CODE = "KEY_CODE"
    }
}
