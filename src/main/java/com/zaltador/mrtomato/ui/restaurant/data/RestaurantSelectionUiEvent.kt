/*
 * Closed set of UI events for restaurant selection, so a when over them can be exhaustive; only
 * DisplayLoadingState carries data, while the rest are stateless singletons for navigation, logout
 * and exit.
 */
package com.zaltador.mrtomato.ui.restaurant.data

import com.zaltador.mrtomato.ui.common.LoadingState

sealed class RestaurantSelectionUiEvent {

	class DisplayLoadingState(val loadingState: LoadingState) : RestaurantSelectionUiEvent()
	object NavigateToOnboarding : RestaurantSelectionUiEvent()
	object NavigateToHomeScreen : RestaurantSelectionUiEvent()
	object NavigateToRestaurantRegistration : RestaurantSelectionUiEvent()
	object Logout : RestaurantSelectionUiEvent()
	object Exit : RestaurantSelectionUiEvent()
}
