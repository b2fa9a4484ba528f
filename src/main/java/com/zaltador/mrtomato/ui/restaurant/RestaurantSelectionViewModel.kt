/*
 * Runs a restaurant picker screen: it fetches the available restaurants through the session's
 * network service, maps them to view entities, and publishes them in restaurantsList. Loading
 * states and navigation go to the view as one-shot events through performUiEvent. Each network
 * call first emits RUNNING, then SUCCESS or ERROR, sometimes followed by a navigation event, and
 * each subscription is handed to unsubscribeOnDestroy. Two flags read once from the
 * SavedStateHandle decide where the flow leads: whether to log out or exit, and whether to go to
 * home or onboarding after a selection.
 */
package com.zaltador.mrtomato.ui.restaurant

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSelection
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.restaurant.data.EmptyRestaurantListException
import com.zaltador.mrtomato.ui.restaurant.data.RestaurantSelectionUiEvent
import com.zaltador.mrtomato.ui.restaurant.data.RestaurantSelectionViewEntity
import com.zaltador.mrtomato.utils.orFalse

/**
 * The saved-state handle is read only during construction, so later changes to it do not reach the
 * flags below.
 */
class RestaurantSelectionViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /**
     * Note that this flag is read from the "KEY_BACK_BEHAVIOUR_ENABLED" key, not from a key named
     * after login.
     */
    private val isAfterLogin: Boolean = handle.get<Boolean?>("KEY_BACK_BEHAVIOUR_ENABLED").orFalse()

    private val isAutoLogin: Boolean = handle.get<Boolean>("KEY_IS_AUTO_LOGIN").orFalse()

    val chainType: LiveData<Int> = MutableLiveData(session.sessionData.chainType).asLiveData()

    /**
     * Highlighting and the back action share one rule: both are shown only when the screen was not
     * opened after login.
     */
    val shouldHighlightSelectedRestaurant: LiveData<Boolean> = MutableLiveData<Boolean>(!isAfterLogin).asLiveData()

    val isBackBehaviourAvailable: LiveData<Boolean> = MutableLiveData<Boolean>(!isAfterLogin).asLiveData()

    /**
     * loadData is private and is reached only through this callback, so fetching depends on when
     * the mediator invokes it.
     */
    private val _restaurantsList = MediatorLiveDataWithActiveCallback<List<RestaurantSelectionViewEntity>> { loadData() }
    val restaurantsList: LiveData<List<RestaurantSelectionViewEntity>> = _restaurantsList.asLiveData()

    private val _performUiEvent: EventMutableLiveData<RestaurantSelectionUiEvent> = EventMutableLiveData()
    val performUiEvent: EventLiveData<RestaurantSelectionUiEvent> = _performUiEvent.asEventLiveData()

    fun onRestaurantClick(restaurantSelection: RestaurantSelectionViewEntity) {
        selectRestaurant(restaurantSelection.id)
    }

    fun onBack() {
        _performUiEvent.call(RestaurantSelectionUiEvent.Exit)
    }

    private fun loadData() {
        _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val subscription = RxHelper.safeSubscribeIO(
            session.networkService.getAvailableRestaurants(),
            object : RxHelper.RxSubscriber<Optional<List<RestaurantSelection>>?> {
                // mapNotNull drops the entries the mapper returns null for, so a non-empty server
                // list can still take the empty branch. For example, three entries that all map to
                // null lead to registration or logout.
                override fun func(listOptional: Optional<List<RestaurantSelection>>?) {
                    // A null response or a null value is read as an empty list.
                    listOptional?.value.orEmpty().let {
                        val mapper = RestaurantSelectionViewEntity.Mapper()
                        val restaurantList = it.mapNotNull { mapper.fromEntity(it) }
                        if (restaurantList.isNotEmpty()) {
                            _restaurantsList.value = restaurantList
                            _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                        } else {
                            // With no restaurants, users of system access level 1 go to restaurant registration
                            if (session.sessionData.permissions?.role?.systemAccessLevel == Permissions.SystemAccessLevelType.Chain) {
                                // SUCCESS is emitted before navigating so that the RUNNING state
                                // emitted at the start is closed out.
                                _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                                _performUiEvent.call(RestaurantSelectionUiEvent.NavigateToRestaurantRegistration)
                            } else {
                                // Every other role, including null permissions or a null role, is
                                // treated as an error and the user is logged out.
                                val exception = EmptyRestaurantListException()
                                _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.ERROR(exception)))
                                _performUiEvent.call(RestaurantSelectionUiEvent.Logout)
                            }
                        }
                    }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(throwable: Throwable) {
                    _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
                    // After login there is no previous screen to return to, so a failed load logs
                    // out; otherwise the screen just exits.
                    val event = if (isAfterLogin)
                        RestaurantSelectionUiEvent.Logout
                    else
                        RestaurantSelectionUiEvent.Exit
                    _performUiEvent.call(event)
                }
            }
        )
        unsubscribeOnDestroy(subscription)
    }

    private fun selectRestaurant(id: Int) {
        _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val subscription = RxHelper.safeSubscribeIO(
            session.networkService.selectRestaurant(id),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                // The Boolean inside the response is never read, so any successful emission counts
                // as a completed selection.
                override fun func(responseOptional: Optional<Boolean>?) {
                    _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    onRestaurantSelected()
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                // A failure only reports ERROR and does not navigate, so the list stays on screen
                // and the user can pick again.
                override fun func(throwable: Throwable) {
                    _performUiEvent.call(RestaurantSelectionUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
                }
            }
        )
        unsubscribeOnDestroy(subscription)
    }

    /**
     * After login with auto login it goes to home, and after login without it goes to onboarding.
     * When the screen was not opened after login, it exits back to the caller.
     */
    private fun onRestaurantSelected() {
        if (isAfterLogin) {
            if (isAutoLogin) {
                _performUiEvent.call(RestaurantSelectionUiEvent.NavigateToHomeScreen)
            } else {
                _performUiEvent.call(RestaurantSelectionUiEvent.NavigateToOnboarding)
            }
        } else {
            _performUiEvent.call(RestaurantSelectionUiEvent.Exit)
        }
    }
}
