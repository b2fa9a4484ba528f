/*
 * Lists the events the preview view model sends through its one-shot stream: loading state,
 * permission denial and navigation carrying the info to edit. Because the class is sealed, a when
 * over these events can be exhaustive.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo.data

import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState

sealed class RestaurantInfoPreviewUiEvent {

    class DisplayLoadingState(val loadingState: LoadingState) : RestaurantInfoPreviewUiEvent()

    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType) :
        RestaurantInfoPreviewUiEvent()

    class NavigateToRestaurantInfoEditScreen(val restaurantInfo: RestaurantInfo) : RestaurantInfoPreviewUiEvent()
}
