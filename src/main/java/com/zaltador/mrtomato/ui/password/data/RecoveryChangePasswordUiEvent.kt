/*
 * Closed set of events the password recovery view model sends to its view: a loading state,
 * validation results, navigation to sign-in, and showing the password-changed view.
 */
package com.zaltador.mrtomato.ui.password.data

import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.validation.ValidationData

sealed class RecoveryChangePasswordUiEvent {

    class DisplayLoadingState(val loadingState: LoadingState) : RecoveryChangePasswordUiEvent()
    class DisplayValidationResults(val validationData: ValidationData) :
        RecoveryChangePasswordUiEvent()
    object NavigateToSignIn : RecoveryChangePasswordUiEvent()
    object ShowPasswordChangedView : RecoveryChangePasswordUiEvent()

}
