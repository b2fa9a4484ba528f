/*
 * Drives a tabbed statistics screen. It builds the tab list from the session's permissions and
 * keeps the selected tab type in saved state, so the selection survives process recreation. It
 * also exposes one-shot events for the UI. setupMenu runs on each update call and whenever session
 * data changes: it republishes the menu only when the list differs or a refresh is forced, then
 * repairs the selection and its position. Tab changes and the filter action map between positions
 * and types using the last published menu, so they do nothing before setupMenu has run once.
 */
package com.zaltador.mrtomato.ui.statistic.extended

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

class ExtendedStatisticsViewModel(
    session: Session,
    handle: SavedStateHandle
): BaseSessionViewModel(session) {
    /**
     * Read once at construction and used by both the initial back-navigation event and onBack; it
     * defaults to false when the argument is absent.
     */
    private val backBehaviorEnabled = handle.get<Boolean>("KEY_ARG_BACK_BEHAVIOR_ENABLED") ?: false
    /**
     * Holds the selected tab's type rather than its index, so the selection can be found again
     * after the menu list changes; it starts at STATISTICS_PRACTICE when nothing is saved.
     */
    private val _currentMenuItem = handle.getLiveData(
        "KEY_MENU_ITEM_TYPE", MenuNavigationModule.NavigationMenuItemType.STATISTICS_PRACTICE
    )

    private val _onBackNavigationEnabledAction = EventMutableLiveData(backBehaviorEnabled)
    private val _onPracticeResetInformationAction = EventMutableLiveDataVoid()
    private val _menuLiveData = MutableLiveData<List<MenuNavigationModule.NavigationMenuItem>>()
    private val _currentItemPosition = MutableLiveData(0)
    private val _onFilterAction = EventMutableLiveData<Int>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val menuChangedEvent: LiveData<Event<List<MenuNavigationModule.NavigationMenuItem>>> = _menuLiveData.map { Event(it) }
    val onItemPositionChangeEvent: LiveData<Event<Int>> = _currentItemPosition.map { Event(it, true) }

    val onBackNavigationEnabledEvent: EventLiveData<Boolean> = _onBackNavigationEnabledAction.asEventLiveData()
    val onPracticeResetInformationEvent: EventLiveDataVoid = _onPracticeResetInformationAction.asEventLiveData()
    val onFilterEvent: EventLiveData<Int> = _onFilterAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        setupMenu(false)
    }

    fun update(forceUpdate: Boolean) {
        setupMenu(forceUpdate)
        // The reset notice is shown at most once, because the flag is stored before the event
        // fires and later updates then skip this branch.
        if (session.quizService.isFirsTestCompleted()
            && !session.statisticsService.isPracticeResetNotificationShowed()
        ) {
            session.statisticsService.markIsPracticeResetNotificationShowed(true)
            _onPracticeResetInformationAction.call()
        }
    }

    private fun setupMenu(forceUpdate: Boolean) {

        val menuItems = mutableListOf<MenuNavigationModule.NavigationMenuItem>()

        menuItems.addAll(session.menuNavigationModule.getStatisticsMenu(session.sessionData.permissions))

        // Lists compare element by element, so an unchanged menu is not re-posted unless
        // forceUpdate is true.
        if (forceUpdate || menuItems != _menuLiveData.value) {
            _menuLiveData.value = menuItems
        }

        // If the saved type is no longer in the menu, for example after a permission is removed,
        // the selection falls back to the first tab, or to NONE when the menu is empty.
        if (!isItemsContainsId(menuItems, _currentMenuItem.value)) {
            _currentMenuItem.value = if (menuItems.size > 0) menuItems.first().type
            else MenuNavigationModule.NavigationMenuItemType.NONE
        }

        // Position changes only when the type is found; with three items and the selected type
        // second, the position becomes 1.
        if (_currentMenuItem.value != MenuNavigationModule.NavigationMenuItemType.NONE && menuItems.size > 0) {
            val index = menuItems.indexOfFirst { it.type == _currentMenuItem.value }
            if (index >= 0) _currentItemPosition.value = index
        }
    }

    private fun isItemsContainsId(
        menuItems: List<MenuNavigationModule.NavigationMenuItem>,
        menuItemId: MenuNavigationModule.NavigationMenuItemType?
    ): Boolean {
        return menuItems.any { it.type == menuItemId }
    }

    fun onTabPositionChanged(newTabPosition: Int) {

        val menuId = _menuLiveData.value?.getOrNull(newTabPosition)?.type
        // Ignores out-of-range positions and reselecting the current tab, so no duplicate position
        // event is posted.
        if (menuId != null && _currentMenuItem.value != menuId) {
            _currentMenuItem.value = menuId
            _currentItemPosition.value = newTabPosition
        }
    }

    fun onFilter() {

        _menuLiveData.value?.let {
            // The filter event carries the selected tab's index in the published menu, not its
            // type.
            val selectedIndex = it.indexOfFirst { item -> item.type == _currentMenuItem.value }
            if (selectedIndex >= 0) _onFilterAction.call(selectedIndex)
        }
    }

    fun onBack() {
        // Exit is requested only when the screen was opened with back behavior enabled; otherwise
        // the back press is ignored here.
        if (backBehaviorEnabled) {
            _onExitAction.call()
        }
    }
}
