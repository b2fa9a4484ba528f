/*
 * Drives the home screen from the session. The menu is rebuilt from the user's permissions at
 * start, on session data changes and on update(). The selected tab and both block flags live in
 * the SavedStateHandle, so they come back after the state is restored. checkSecurity turns the
 * service's result into block and unblock events. The socket hub is active from init until
 * onCleared, and the unread message stream feeds the More badge. Every Rx subscription is disposed
 * with the view model through unsubscribeOnDestroy.
 */
package com.zaltador.mrtomato.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.errors.GeoSecurityApiError
import com.zaltador.mrtomato.api.errors.NetworkBlockedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.RestaurantNetworkSecurityStatusViewEntity

/**
 * The home screen: the bottom tabs the user's permissions allow (ids are the item type ordinals),
 * the selected tab, the More badge and the restaurant's Wi-Fi and geolocation security checks.
 */
class HomeNavigationViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        /**
         * The three keys name the saved values; changing one drops the value saved under the old
         * key.
         */
        private const val KEY_CURRENT_MENU_ITEM = "KEY_CURRENT_MENU_ITEM"
        private const val KEY_NETWORK_SECURITY_BLOCKED = "KEY_NETWORK_SECURITY_BLOCKED"
        private const val KEY_GEO_SECURITY_BLOCKED = "KEY_GEO_SECURITY_BLOCKED"
    }

    private val _menuItems = MutableLiveData<List<NavigationMenuItem>>()
    /**
     * It has no default, so it stays null until updateMenu picks the first visible tab.
     */
    private val _currentMenuItem: MutableLiveData<Int> = handle.getLiveData(KEY_CURRENT_MENU_ITEM)
    private val _isNetworkSecurityBlocked: MutableLiveData<Boolean> = handle.getLiveData(KEY_NETWORK_SECURITY_BLOCKED, false)
    private val _isGeoSecurityBlocked: MutableLiveData<Boolean> = handle.getLiveData(KEY_GEO_SECURITY_BLOCKED, false)
    /**
     * It has no initial value; null counts as not running in checkSecurity.
     */
    private val _securityCheckLoadingState = MutableLiveData<LoadingState>()
    /**
     * Starts at 0 until the first unread count arrives.
     */
    private val _moreMenuNotificationsCounter = MutableLiveData(0)

    private val _onReselectMenuItemAction = EventMutableLiveData<Int>()
    private val _onUserLoggedInAction = EventMutableLiveDataVoid()
    private val _onNetworkSecurityBlockChangedAction =
        EventMutableLiveData<Optional<RestaurantNetworkSecurityStatusViewEntity>>()
    private val _onGeoSecurityBlockChangedAction =
        EventMutableLiveData<Optional<RestaurantGeoSecurityStatusViewEntity>>()

    // Menu and selected tab are states: a recreated view gets them again
    val onMenuItemsChangedEvent: LiveData<Event<List<NavigationMenuItem>>> = _menuItems.map { Event(it, true) }
    val onCurrentMenuItemChangedEvent: LiveData<Event<Int>> = _currentMenuItem.map { Event(it, true) }
    val onMoreMenuNotificationsCounterChangedEvent: LiveData<Event<Int>> =
        _moreMenuNotificationsCounter.map { Event(it, true) }
    val onSecurityCheckLoadingStateChangedEvent: LiveData<Event<LoadingState>> =
        _securityCheckLoadingState.map { Event(it) }
    /**
     * Reselection is a one-shot event and changes no state.
     */
    val onReselectMenuItemEvent: EventLiveData<Int> = _onReselectMenuItemAction.asEventLiveData()
    val onUserLoggedInEvent: EventLiveDataVoid = _onUserLoggedInAction.asEventLiveData()
    val onNetworkSecurityBlockChangedEvent: EventLiveData<Optional<RestaurantNetworkSecurityStatusViewEntity>> =
        _onNetworkSecurityBlockChangedAction.asEventLiveData()
    val onGeoSecurityBlockChangedEvent: EventLiveData<Optional<RestaurantGeoSecurityStatusViewEntity>> =
        _onGeoSecurityBlockChangedAction.asEventLiveData()

    init {
        // The menu and tab are set before observers attach, so they receive both at once.
        updateMenu()
        // Home is opened only for a signed in user
        _onUserLoggedInAction.call()
        // Paired with setIsActive(false) in onCleared.
        session.appSocketHub.setIsActive(true)
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.messengerService.observeUnreadMessagesCount(),
                RxHelper.RxSubscriber<Int> { _moreMenuNotificationsCounter.value = it }
            )
        )
        // The messenger hub connects only while someone listens to it; its OnInit fills the badge's count
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.messengerService.onMessengerEvent()) { })
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the hub activity started in init.
        session.appSocketHub.setIsActive(false)
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // New user info can carry new permissions, so the menu and possibly the selected tab
        // change.
        updateMenu()
    }

    fun update() {
        updateMenu()
        // Runs an unforced security check after refreshing the menu.
        checkSecurity()
    }

    fun onSelectedTab(menuItemId: Int) {
        // Skipping an equal value avoids re-emitting the same tab.
        if (_currentMenuItem.value != menuItemId) {
            _currentMenuItem.value = menuItemId
        }
    }

    fun onReSelectTab(menuItemId: Int) {
        _onReselectMenuItemAction.call(menuItemId)
    }

    /**
     * Only a tab that is shown in the bottom menu can be opened.
     */
    fun onNavigateToBottomNavTab(itemType: NavigationMenuItemType) {
        // Example: a type whose item is hidden or missing for the user's permissions is ignored.
        if (_menuItems.value.orEmpty().any { it.visible && it.type == itemType }) {
            onSelectedTab(itemType.ordinal)
        }
    }

    /**
     * A forced change (the block dialog was closed unresolved) or a lifted block checks the
     * security again; a still active block is then reported again.
     */
    fun onNetworkSecurityChanged(isBlocked: Boolean, force: Boolean) {
        // A flag never set (null) counts as not blocked.
        val wasBlocked = _isNetworkSecurityBlocked.value == true
        if (wasBlocked != isBlocked) {
            _isNetworkSecurityBlocked.value = isBlocked
        }
        // Cases: a lifted block (true to false) rechecks; a new block without force only stores
        // the flag; force always rechecks.
        if (force || (wasBlocked && !isBlocked)) {
            checkSecurity(force)
        }
    }

    fun onGeolocationSecurityChanged(isBlocked: Boolean, force: Boolean) {
        // The same rules as the network flag, applied to the geolocation flag.
        val wasBlocked = _isGeoSecurityBlocked.value == true
        if (wasBlocked != isBlocked) {
            _isGeoSecurityBlocked.value = isBlocked
        }
        if (force || (wasBlocked && !isBlocked)) {
            checkSecurity(force)
        }
    }

    /**
     * Keeps the selected tab when it is still visible, otherwise selects the first visible one.
     */
    private fun updateMenu() {
        val menuItems = session.menuNavigationModule.getMainMenu(session.sessionData.permissions)
        // Lists are compared with equals, so an unchanged menu is not posted again.
        if (menuItems != _menuItems.value) {
            _menuItems.value = menuItems
        }
        val visibleIds = menuItems.filter { it.visible }.map { it.type.ordinal }
        val current = _currentMenuItem.value
        // Example: visible ids [0, 2, 3] with current 1 select 0. With no visible item, current
        // stays as it is.
        if (current == null || current !in visibleIds) {
            visibleIds.firstOrNull()?.let { _currentMenuItem.value = it }
        }
    }

    /**
     * A block is reported only when it starts (or on a forced check), so an open block dialog is
     * not shown twice; a lifted block is reported once.
     */
    private fun checkSecurity(force: Boolean = false) {
        // While a check runs, new requests are dropped, including forced ones.
        if (_securityCheckLoadingState.value?.status == LoadingState.Status.RUNNING) return
        _securityCheckLoadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.securityService.checkSecurity(),
                RxHelper.RxSubscriber<Optional<Boolean>> {
                    // Success lifts both blocks; each block that was set sends one empty Optional.
                    _securityCheckLoadingState.value = LoadingState.SUCCESS
                    if (_isNetworkSecurityBlocked.value == true) {
                        _isNetworkSecurityBlocked.value = false
                        _onNetworkSecurityBlockChangedAction.call(Optional.empty())
                    }
                    if (_isGeoSecurityBlocked.value == true) {
                        _isGeoSecurityBlocked.value = false
                        _onGeoSecurityBlockChangedAction.call(Optional.empty())
                    }
                },
                RxHelper.RxSubscriber<Throwable> { e ->
                    _securityCheckLoadingState.value = LoadingState.ERROR(e)
                    // Reported only when newly blocked or forced; an already blocked unforced
                    // check only sets the error state.
                    if (e is NetworkBlockedError && (force || _isNetworkSecurityBlocked.value != true)) {
                        _isNetworkSecurityBlocked.value = true
                        // The event carries the mapped status, or null when the error has none.
                        _onNetworkSecurityBlockChangedAction.call(Optional(e.status?.let {
                            RestaurantNetworkSecurityStatusViewEntity.Mapper().fromEntity(it)
                        }))
                    }
                    // Same rule for geolocation; errors of other types only set the error loading
                    // state.
                    if (e is GeoSecurityApiError && (force || _isGeoSecurityBlocked.value != true)) {
                        _isGeoSecurityBlocked.value = true
                        _onGeoSecurityBlockChangedAction.call(Optional(e.status?.let {
                            RestaurantGeoSecurityStatusViewEntity.Mapper().fromEntity(it)
                        }))
                    }
                }
            )
        )
    }
}
