/*
 * Lists the one-shot events for the restaurant-info edit screen: picking a currency, loading
 * state, permission denial, choosing an image, returning the edited info and exiting. The
 * data-free cases are objects, so a single instance serves each one.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo.edit.data

import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState

sealed class RestaurantInfoEditUiEvent {
    /**
     * initialSelection is an index into currenciesNames.
     */
    class ShowCurrenciesPicker(val currenciesNames: List<String>, val initialSelection: Int) : RestaurantInfoEditUiEvent()

    class DisplayLoadingState(val loadingState: LoadingState) : RestaurantInfoEditUiEvent()

    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType) : RestaurantInfoEditUiEvent()

    object SelectImage : RestaurantInfoEditUiEvent()

    class SetResult(val restaurantInfo: RestaurantInfo) : RestaurantInfoEditUiEvent()

    object ExitEvent : RestaurantInfoEditUiEvent()
}
