/*
 * Keeps the More screen's state as LiveData and turns taps into one-shot events. Five inputs feed
 * one MediatorLiveData: session data, the two security-block flags, game access and the unread
 * message count. On every change, the mediator rebuilds the sectioned menu from
 * MenuNavigationModule. Session data is refreshed by onSessionDataChanged and by reload, which
 * also reports its progress through a LoadingState. A section tap either opens a sub menu or goes
 * straight to the section's only item.
 */
package com.zaltador.mrtomato.ui.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.SessionData
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity
import com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity.Companion.IntType
import com.zaltador.mrtomato.ui.more.entity.UserMenuItemViewEntity

/**
 * The "More" tab: the user's header, and the menu items the user's permissions allow, grouped
 * into sections. A section with one item opens it directly, one with more opens a sub menu.
 */
class MoreMenuViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Item types that appear in no list of SECTIONS are never shown, because buildMenuSections
     * keeps only the items a section claims.
     */
    companion object {
        /**
         * Keys for the two blocked flags in the SavedStateHandle, so the flags come back after the
         * process is recreated.
         */
        private const val KEY_WIFI_SECURITY_BLOCKED = "KEY_WIFI_SECURITY_BLOCKED"
        private const val KEY_GEO_SECURITY_BLOCKED = "KEY_GEO_SECURITY_BLOCKED"

        // System access levels allowed to work in more than one restaurant
        private const val SYSTEM_ACCESS_LEVEL_OWNER = 1
        private const val SYSTEM_ACCESS_LEVEL_MULTI_RESTAURANT = 3

        /**
         * Sections in display order with the item types each one groups.
         */
        private val SECTIONS: List<Pair<Int, List<NavigationMenuItemType>>> = listOf(
            IntType.STATISTICS to listOf(
                NavigationMenuItemType.STATISTICS,
                NavigationMenuItemType.STATISTICS_CHECKLIST,
                NavigationMenuItemType.LEADER_BORD,
                NavigationMenuItemType.TEST
            ),
            IntType.CERTIFICATION to listOf(NavigationMenuItemType.CERTIFICATION),
            IntType.MESSENGER to listOf(NavigationMenuItemType.MESSENGER),
            IntType.PERSONNEL to listOf(
                NavigationMenuItemType.PERSONNEL,
                NavigationMenuItemType.SCHEDULING
            ),
            IntType.GAME to listOf(NavigationMenuItemType.GAME),
            IntType.LEARNING_SETTINGS to listOf(
                NavigationMenuItemType.CUSTOM_QUESTIONS_CATEGORIES,
                NavigationMenuItemType.TEST_SCHEDULING
            ),
            IntType.SECURITY_SETTINGS to listOf(
                NavigationMenuItemType.WI_FI_SETTINGS,
                NavigationMenuItemType.GEOLOCATION
            )
        )
    }

    private val menuNavigationModule = MenuNavigationModule()

    /**
     * Starts from the session's current data and is replaced after onSessionDataChanged and after
     * each successful reload.
     */
    private val _sessionData = MutableLiveData(session.sessionData)
    /**
     * Stays COLD until the first reload call.
     */
    private val _loadingState = MutableLiveData<LoadingState>(LoadingState.COLD)
    /**
     * Restored from saved state; false when nothing was saved.
     */
    private val _isWiFiSecurityBlocked: MutableLiveData<Boolean> = handle.getLiveData(KEY_WIFI_SECURITY_BLOCKED, false)
    private val _isGeoSecurityBlocked: MutableLiveData<Boolean> = handle.getLiveData(KEY_GEO_SECURITY_BLOCKED, false)
    private val _isGameAccessible = MutableLiveData(false)
    private val _unreadMessagesCount = MutableLiveData(0)

    /**
     * Any change in any source rebuilds the whole list. As a MediatorLiveData, it listens to the
     * sources only while it has an active observer.
     */
    private val _menuSections = MediatorLiveData<List<MoreMenuItemSectionViewEntity>>().apply {
        addSource(_sessionData) { value = buildMenuSections() }
        addSource(_isWiFiSecurityBlocked) { value = buildMenuSections() }
        addSource(_isGeoSecurityBlocked) { value = buildMenuSections() }
        addSource(_isGameAccessible) { value = buildMenuSections() }
        addSource(_unreadMessagesCount) { value = buildMenuSections() }
    }

    private val _onLogoutAction = EventMutableLiveDataVoid()
    private val _onChooseRestaurantAction = EventMutableLiveDataVoid()
    private val _onMenuSectionSelectedAction = EventMutableLiveData<MoreMenuItemSectionViewEntity>()
    private val _onMenuItemSelectedAction = EventMutableLiveData<NavigationMenuItemType>()

    val onUserInfoChanged: LiveData<UserMenuItemViewEntity> = _sessionData.map { getUserMenuItem(it) }
    val onLoadingStateChanged: LiveData<LoadingState> = _loadingState.asLiveData()
    val onMenuSectionItemsChangedEvent: LiveData<List<MoreMenuItemSectionViewEntity>> = _menuSections
    /**
     * A new Event is created on every session data change.
     */
    val canChangeRestaurant: LiveData<Event<Boolean>> = _sessionData.map { Event(canChangeRestaurant(it), true) }
    val onLogoutEvent: EventLiveDataVoid = _onLogoutAction.asEventLiveData()
    val onChooseRestaurantEvent: EventLiveDataVoid = _onChooseRestaurantAction.asEventLiveData()
    val onMenuSectionSelectedEvent: EventLiveData<MoreMenuItemSectionViewEntity> = _onMenuSectionSelectedAction.asEventLiveData()
    val onMenuItemSelectedEvent: EventLiveData<NavigationMenuItemType> = _onMenuItemSelectedAction.asEventLiveData()

    /**
     * Each value from the game and unread-count streams lands in a mediator source, which rebuilds
     * the menu.
     */
    init {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.gameService.isGameAccessible,
                RxHelper.RxSubscriber<Boolean> { _isGameAccessible.value = it }
            )
        )
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.messengerService.observeUnreadMessagesCount(),
                RxHelper.RxSubscriber<Int> { _unreadMessagesCount.value = it }
            )
        )
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Re-reads the whole session data instead of using userInfo, so the header and the menu
        // follow the session's stored state.
        _sessionData.value = session.sessionData
    }

    fun reload() {
        // A reload asked for while one is running is dropped.
        if (_loadingState.value?.status == LoadingState.Status.RUNNING) return
        // Set before subscribing, so a second reload during the request is stopped by the guard
        // above.
        _loadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.getUserInfo(),
                RxHelper.RxSubscriber<Optional<UserInfo>> {
                    // getUserInfo has stored what it received in the session data
                    _sessionData.value = session.sessionData
                    // Session data is pushed before SUCCESS, so the header and the menu already
                    // show the new data when observers see the state change.
                    _loadingState.value = LoadingState.SUCCESS
                },
                RxHelper.RxSubscriber<Throwable> { e ->
                    _loadingState.value = LoadingState.ERROR(e)
                    // The state is already ERROR, not RUNNING, so this retry passes the guard and
                    // starts a new request.
                    if (e is PermissionsChangedError) reload()
                }
            )
        )
    }

    fun onWiFiSecurityStateChanged(isBlocked: Boolean) {
        // setValue would notify even for an equal value, so this check avoids a menu rebuild when
        // the flag has not changed.
        if (_isWiFiSecurityBlocked.value != isBlocked) _isWiFiSecurityBlocked.value = isBlocked
    }

    fun onGeoLocationSecurityStateChanged(isBlocked: Boolean) {
        if (_isGeoSecurityBlocked.value != isBlocked) _isGeoSecurityBlocked.value = isBlocked
    }

    fun onLogout() {
        // call() emits a one-shot event that carries no value.
        _onLogoutAction.call()
    }

    fun onChooseRestaurant() {
        _onChooseRestaurantAction.call()
    }

    fun onMenuSectionSelected(section: MoreMenuItemSectionViewEntity) {
        // hasSubMenu is true only for sections with two or more items. A single-item section opens
        // that item, and an empty one does nothing.
        if (section.hasSubMenu) {
            _onMenuSectionSelectedAction.call(section)
        } else {
            section.items.firstOrNull()?.let { onMenuItemSelected(it.type) }
        }
    }

    fun onMenuItemSelected(type: NavigationMenuItemType) {
        // Both direct taps and single-item sections end here.
        _onMenuItemSelectedAction.call(type)
    }

    private fun canChangeRestaurant(sessionData: SessionData?): Boolean {
        // Any missing link in the chain gives null, which matches neither level, so the result is
        // false.
        val systemAccessLevel = sessionData?.permissions?.role?.systemAccessLevel
        return systemAccessLevel == SYSTEM_ACCESS_LEVEL_OWNER || systemAccessLevel == SYSTEM_ACCESS_LEVEL_MULTI_RESTAURANT
    }

    /**
     * A field-by-field copy of the session data into the header entity. systemAccessLevel is null
     * when permissions or role are missing.
     */
    private fun getUserMenuItem(sessionData: SessionData) = UserMenuItemViewEntity(
        id = sessionData.id,
        firstName = sessionData.firstName,
        lastName = sessionData.lastName,
        image = sessionData.image,
        email = sessionData.email,
        phoneNumber = sessionData.phone,
        roleName = sessionData.role,
        systemAccessLevel = sessionData.permissions?.role?.systemAccessLevel,
        restaurantName = sessionData.restName
    )

    /**
     * Only visible items are listed; a section left without any is not shown.
     */
    private fun buildMenuSections(): List<MoreMenuItemSectionViewEntity> {
        // Either blocked flag counts; a flag that is still null counts as not blocked.
        val isSecurityAccessBlock = _isWiFiSecurityBlocked.value == true || _isGeoSecurityBlocked.value == true
        // Hidden items are dropped, and the messenger item gets the unread count as its
        // notifications, or 0 when no count is known yet.
        val visibleItems = menuNavigationModule
            .getMoreMenu(_sessionData.value?.permissions, isSecurityAccessBlock, _isGameAccessible.value == true)
            .filter { it.visible }
            .map { item ->
                if (item.type == NavigationMenuItemType.MESSENGER) item.copy(notifications = _unreadMessagesCount.value ?: 0)
                else item
            }
        // Sections keep the SECTIONS order, while items keep getMoreMenu's order. For example, if
        // only PERSONNEL is visible, its section has one item and hasSubMenu is false. If
        // SCHEDULING is visible too, the section has two items and a sub menu.
        return SECTIONS.mapNotNull { (sectionType, types) ->
            val items: MutableList<NavigationMenuItem> = visibleItems.filter { it.type in types }.toMutableList()
            if (items.isEmpty()) null
            else MoreMenuItemSectionViewEntity(type = sectionType, hasSubMenu = items.size > 1, items = items)
        }
    }
}
