/*
 * Lists each one-shot event the email login view model sends to its screen. Navigation targets
 * carry no data and are singleton objects. Validation feedback and loading state carry their
 * payload in class instances.
 */
package com.zaltador.mrtomato.ui.login.email_login.data

import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.validation.ValidationData

sealed class EmailLoginUiEvent {
    object NavigateToPasswordRecovery: EmailLoginUiEvent()
    object NavigateToRegistrationOptions: EmailLoginUiEvent()
    object NavigateToPendingConfirmation: EmailLoginUiEvent()
    object NavigateToRestaurantSelection: EmailLoginUiEvent()
    object NavigateToRestaurantRegistration: EmailLoginUiEvent()
    object NavigateToHome: EmailLoginUiEvent()
    object NavigateToOnboarding: EmailLoginUiEvent()

    class ValidateViews(val validationData: ValidationData): EmailLoginUiEvent()
    class DisplayLoadingState(val loadingState: LoadingState) : EmailLoginUiEvent()
}
