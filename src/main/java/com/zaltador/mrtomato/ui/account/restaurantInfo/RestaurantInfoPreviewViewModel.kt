/*
 * Backs a restaurant-info preview screen by exposing the chain type, the restaurant info and
 * one-shot UI events. The chain type comes from the saved state handle. The restaurant info is
 * fetched from the session on IO through RxHelper, and only when the mediator becomes active while
 * it has no value. Loading progress and failures go out as DisplayLoadingState events. Permission
 * failures add a ShowPermissionDeniedError. onRestaurantEdited replaces the value directly, so the
 * next activation does not fetch again.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.account.restaurantInfo.common.RestaurantInfoCommon
import com.zaltador.mrtomato.ui.account.restaurantInfo.data.RestaurantInfoPreviewUiEvent
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.disposables.Disposable

class RestaurantInfoPreviewViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    /**
     * The handle stores the value under KEY_CHAIN_TYPE and returns it after restoration; the
     * session's chain type is used only when the handle holds nothing yet.
     */
    private val _chainType: MutableLiveData<Int> = handle.getLiveData(
        RestaurantInfoCommon.KEY_CHAIN_TYPE, session.sessionData.chainType
    )

    // Loads the restaurant info the first time the live data becomes active with no value
    private val _restaurantInfo = MediatorLiveDataWithActiveCallback<RestaurantInfo> {
        // An empty result leaves the value null, so the next activation fetches again; a value
        // from a load or an edit stops any further fetch.
        if (value == null) loadRestaurantInfo()
    }

    private val _performUiEvent = EventMutableLiveData<RestaurantInfoPreviewUiEvent>()

    val chainType: LiveData<Int> = _chainType.asLiveData()

    val restaurantInfo: LiveData<RestaurantInfo> = _restaurantInfo.asLiveData()

    val performUiEvent: EventLiveData<RestaurantInfoPreviewUiEvent> = _performUiEvent.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
    }

    fun onRestaurantEdited(restaurantInfo: RestaurantInfo) {
        // Nothing is reloaded here, and the now non-null value keeps later activations from
        // fetching.
        _restaurantInfo.value = restaurantInfo
    }

    /**
     * Null permissions, a missing Restaurants entry or a null canRead all give false through
     * orFalse.
     */
    private fun getCanReadRestaurant(permissionItem: PermissionItem?): Boolean =
        permissionItem?.getUIPermission(Permissions.PermissionType.Restaurants)?.canRead.orFalse()

    private fun getCanWriteRestaurant(permissionItem: PermissionItem?): Boolean =
        permissionItem?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()

    private fun loadRestaurantInfo() {
        // RUNNING is sent before subscribing, so every attempt, including each retry, starts with
        // it.
        _performUiEvent.call(RestaurantInfoPreviewUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val disposableObserver: Disposable = RxHelper.safeSubscribeIO(
            session.restaurantInfo,
            object : RxHelper.RxSubscriber<Optional<RestaurantInfo?>> {
                override fun func(optional: Optional<RestaurantInfo?>) {

                    // SUCCESS is reported even when the optional is empty, in which case the
                    // current value stays as it is.
                    _performUiEvent.call(RestaurantInfoPreviewUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    optional.value?.let { restaurantInfo -> _restaurantInfo.value = restaurantInfo }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    val isPermissionChangedError = e is PermissionsChangedError
                    // Retry when permissions changed but reading is still allowed
                    if (isPermissionChangedError && getCanReadRestaurant((e as PermissionsChangedError).userInfo.permissions)) {
                        // Each retry subscribes anew and registers another disposable; retries
                        // continue as long as each failure is a permission change that still
                        // allows reading.
                        loadRestaurantInfo()
                    } else {
                        _performUiEvent.call(
                            RestaurantInfoPreviewUiEvent.DisplayLoadingState(
                                LoadingState.ERROR(e)
                            )
                        )
                        // ERROR is always sent first; the denial is added for an unauthorized
                        // error or for a permission change that no longer allows reading.
                        if (e is UnauthorizedError || isPermissionChangedError) {
                            _performUiEvent.call(
                                RestaurantInfoPreviewUiEvent.ShowPermissionDeniedError(
                                    Permissions.AccessDeniedType.PermissionAccessRead
                                )
                            )
                        }
                    }
                }
            }
        )
        // The subscription is handed to the base class so it can be disposed together with the
        // view model.
        unsubscribeOnDestroy(disposableObserver)
    }
}
