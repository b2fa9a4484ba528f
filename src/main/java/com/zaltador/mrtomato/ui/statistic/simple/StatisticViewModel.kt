/*
 * Drives the statistics screen's tab menu and its one-off UI events from the session. setupMenu
 * rebuilds the menu from the session's permissions and republishes it only when it changed or the
 * caller forces it. It also keeps the selected item type, which is stored in SavedStateHandle,
 * pointing at an existing entry. View callbacks update that type and its position, and onFilter
 * reports the current position. Public streams are read-only views created in init over the
 * private mutable holders.
 */
package com.zaltador.mrtomato.ui.statistic.simple

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule

class StatisticViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * A missing argument defaults to false, which makes onBack do nothing.
     */
    private val backBehaviorEnabled = handle.get<Boolean>("KEY_ARG_BACK_BEHAVIOR_ENABLED") ?: false

    /**
     * The selected menu type starts at the practice statistics tab.
     */
    private val _currentMenuItem = handle.getLiveData<MenuNavigationModule.NavigationMenuItemType>(
            "KEY_MENU_ITEM_TYPE", MenuNavigationModule.NavigationMenuItemType.STATISTICS_PRACTICE
    )

    val menuChangedEvent: LiveData<Event<List<MenuNavigationModule.NavigationMenuItem>>>
    val onItemPositionChangeEvent: LiveData<Event<Int>>
    val onBackNavigationEnabledEvent: EventLiveData<Boolean>
    val onPracticeResetInformationEvent: EventLiveDataVoid
    val onFilterEvent: EventLiveData<Int>
    val onExitEvent: EventLiveDataVoid

    private val _onBackNavigationEnabledAction = EventMutableLiveData(backBehaviorEnabled)
    private val _onPracticeResetInformationAction = EventMutableLiveDataVoid()

    private val _menuLiveData = MutableLiveData<List<MenuNavigationModule.NavigationMenuItem>>()
    private val _currentItemPosition = MutableLiveData(0)

    private val _onFilterAction = EventMutableLiveData<Int>()
    private val _onExitAction = EventMutableLiveDataVoid()

    init {
        // Each new list or position is wrapped in a fresh Event on its way to observers.
        menuChangedEvent = _menuLiveData.map { Event(it) }
        onItemPositionChangeEvent = _currentItemPosition.map { Event(it, true) }

        onBackNavigationEnabledEvent = _onBackNavigationEnabledAction.asEventLiveData()

        onPracticeResetInformationEvent = _onPracticeResetInformationAction.asEventLiveData()

        onFilterEvent = _onFilterAction.asEventLiveData()

        onExitEvent = _onExitAction.asEventLiveData()
    }

    /**
     * Permission changes can add or remove tabs, so the menu is rebuilt without forcing a
     * republish.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        setupMenu(false)
    }


    fun update(forceUpdate: Boolean) {
        setupMenu(forceUpdate)

        // The notice is marked as shown before the event fires, so later update calls skip it.
        if (session.quizService.isFirsTestCompleted() &&
                !session.statisticsService.isPracticeResetNotificationShowed()) {
            session.statisticsService.markIsPracticeResetNotificationShowed(true)
            _onPracticeResetInformationAction.call()
        }
    }

    private fun setupMenu(forceUpdate: Boolean) {
        val menuItems = mutableListOf<MenuNavigationModule.NavigationMenuItem>()

        // Copying into a fresh list lets the check below compare contents with the published list.
        menuItems.addAll(session.menuNavigationModule.getStatisticsMenu(session.sessionData.permissions))


        // An equal list is not republished, and forceUpdate bypasses this check.
        if (forceUpdate || menuItems != _menuLiveData.value) {
            _menuLiveData.value = menuItems
        }


        // If the saved type is absent from a new menu [A, B], the selection moves to A; with an
        // empty menu it becomes NONE.
        if (!menuItems.isItemsContainsId(_currentMenuItem.value)) {
            _currentMenuItem.value = if (menuItems.size > 0) menuItems.first().type
            else MenuNavigationModule.NavigationMenuItemType.NONE
        }


        if (_currentMenuItem.value == MenuNavigationModule.NavigationMenuItemType.NONE || menuItems.size <= 0) return

        val newItemPosition = menuItems.indexOfFirst { it.type == _currentMenuItem.value }
        // The position is written only when the type is found; for example, type B in [A, B] gives
        // 1.
        if (newItemPosition >= 0) {
            _currentItemPosition.value = newItemPosition
        }
    }

    private fun List<MenuNavigationModule.NavigationMenuItem>.isItemsContainsId(
            menuItemId: MenuNavigationModule.NavigationMenuItemType?
    ): Boolean {
        if (this.isEmpty()) return false
        return this.find { it.type == menuItemId} != null
    }

    /**
     * Out-of-range indexes or an unset menu are ignored, and reselecting the current tab emits no
     * position change.
     */
    fun onTabPositionChanged(newTabPosition: Int) {
        val newMenuItem = _menuLiveData.value?.getOrNull(newTabPosition)

        val newMenuItemType = newMenuItem?.type ?: return
        if (_currentMenuItem.value != newMenuItemType) {
            _currentMenuItem.value = newMenuItemType
            _currentItemPosition.value = newTabPosition
        }
    }

    /**
     * Nothing is emitted if the menu is unset or the selected type is not in it.
     */
    fun onFilter() {
        _menuLiveData.value?.let { menuItems ->
            val position = menuItems.indexOfFirst { it.type == _currentMenuItem.value }
            if (position >= 0) {
                _onFilterAction.call(position)
            }
        }
    }

    /**
     * Exit is signalled only when the screen was opened with back behaviour enabled.
     */
    fun onBack() {
        if (backBehaviorEnabled) {
            _onExitAction.call()
        }
    }
}
