/*
 * A closed set of commands the creation screen reacts to: show a loading state, show validation
 * results, offer a currency list, or navigate to restaurant selection or pending confirmation.
 * Because the class is sealed, a when over it can be exhaustive.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.data

import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.CurrencyViewEntity
import com.zaltador.mrtomato.ui.common.validation.ValidationData

sealed class RestRegistrationCreationUiEvent {
  class DisplayLoadingState(val loadingState: LoadingState) : RestRegistrationCreationUiEvent()
  class DisplayValidationResults(val validationData: ValidationData) : RestRegistrationCreationUiEvent()
  class SelectCurrency(val currenciesList: List<CurrencyViewEntity>) : RestRegistrationCreationUiEvent()
  object NavigateToRestaurantSelection : RestRegistrationCreationUiEvent()
  object NavigateToPendingConfirmation : RestRegistrationCreationUiEvent()
}
