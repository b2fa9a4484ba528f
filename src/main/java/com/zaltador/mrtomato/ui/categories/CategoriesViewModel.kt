/*
 * Drives the categories tab menu by building the visible items from the session's permissions,
 * tracking the selected item type and turning user actions into index-based navigation events. The
 * item list and the selected type are kept in the SavedStateHandle. setupMenu runs when session
 * data changes and on update; it republishes the list when it differs or a refresh is forced, and
 * moves the selection to the first item, or NONE, when the selected type has gone. The add,
 * practice and filter actions resolve the selected type to its position in the current list and
 * emit only when it is found.
 */
package com.zaltador.mrtomato.ui.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.utils.NO_ITEM

class CategoriesViewModel(
    session: Session,
    handle: SavedStateHandle) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_MENU_ITEMS = "KEY_MENU_ITEMS"
        private const val KEY_MENU_ITEM = "KEY_MENU_ITEM"
    }

    /**
     * Both of these are backed by SavedStateHandle, so they are restored with the saved state.
     */
    private val _menuItems = handle.getLiveData<List<NavigationMenuItem>>(
        KEY_MENU_ITEMS)
    private val _currentMenuItemType = handle.getLiveData(
        KEY_MENU_ITEM, NavigationMenuItemType.MENU_CATEGORIES)

    private val _onCreateAction = EventMutableLiveData<Int>()
    private val _onPracticeAction = EventMutableLiveData<Int>()
    private val _onFilterAction = EventMutableLiveData<Int>()
    private val _navigateToSearchAction = EventMutableLiveDataVoid()

    /**
     * The mediator forwards every list the saved-state LiveData emits, and menuChangedEvent wraps
     * each one in an Event.
     */
    private val _menuItemsMediator =
        MediatorLiveData<List<NavigationMenuItem>>().apply {
            addSource(_menuItems) { menuItems ->
                value = menuItems
            }
        }

    val menuChangedEvent : LiveData<Event<List<NavigationMenuItem>>> =
        _menuItemsMediator.map {
            Event(it)
        }

    /**
     * distinctUntilChanged means reselecting the same type emits nothing. The index is Int.NO_ITEM
     * when no list has been stored yet.
     */
    val onItemPositionChangeEvent : LiveData<Event<Int>> = _currentMenuItemType
        .distinctUntilChanged()
        .map {
            val index = _menuItems.value?.indexOfFirst { menuItem ->
                menuItem.type == it
            } ?: Int.NO_ITEM
            Event(index, true)
        }

    val onNavigateToAddEvent : EventLiveData<Int> = _onCreateAction.asEventLiveData()
    val onNavigateToPracticeEvent : EventLiveData<Int> = _onPracticeAction.asEventLiveData()
    val onFilterEvent : EventLiveData<Int> = _onFilterAction.asEventLiveData()

    val onNavigateToSearchEvent: EventLiveDataVoid = _navigateToSearchAction.asEventLiveData()

    /**
     * Session changes rebuild the menu without forcing, so an unchanged list is not republished.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        setupMenu(false)
    }

    fun update(forceUpdate: Boolean) {
        setupMenu(forceUpdate)
    }

    private fun setupMenu(forceUpdate: Boolean) {
        val menuItems = session.menuNavigationModule.getCategoriesMenu(
            session.sessionData.permissions)
            .filter { it.visible }

        // The list is compared by equality, so without forceUpdate identical contents produce no
        // new menu event.
        if (forceUpdate || menuItems != _menuItems.value) {
            _menuItems.value = menuItems.toList() // create copy for
            // force update event if list is equal with
            // current value
        }

        // If permissions removed the selected type, for example when B is selected but only [A, C]
        // remain, the selection moves to A, or to NONE when the list is empty.
        if (!menuItems.isItemsContainsId(_currentMenuItemType.value)) {
            // reduce count of the updates
            _currentMenuItemType.value = if (menuItems.isNotEmpty()) {
                menuItems.first().type
            } else {
                NavigationMenuItemType.NONE
            }
        }
    }

    private fun List<NavigationMenuItem>.isItemsContainsId(menuItemId: NavigationMenuItemType?): Boolean {
        return this.any {
            it.type == menuItemId
        }
    }

    /**
     * Out-of-range positions give null through getOrNull and are ignored, and so is a position
     * that points to the already selected type.
     */
    fun onTabPositionChanged(newTabPosition: Int) {
        val type = _menuItems.value
                ?.getOrNull(newTabPosition)
                ?.type

        if (type != null && _currentMenuItemType.value != type) {
            // reduce count of the updates
            _currentMenuItemType.value = type
        }
    }

    /**
     * indexOfFirst gives -1 when the selected type is not in the list, and the guard drops that
     * case. With items [A, B] and B selected, 1 is emitted.
     */
    fun onAdd() {
        val currentItemIndex = _menuItems.value
                ?.indexOfFirst { menuItem ->
                    menuItem.type == _currentMenuItemType.value
                }

        if (currentItemIndex != null && currentItemIndex >= 0) {
            _onCreateAction.call(currentItemIndex)
        }
    }

    /**
     * Resolves the selected type in the same way as onAdd and emits its index only when it is
     * found.
     */
    fun onPractice() {
        val index = _menuItems.value
            ?.indexOfFirst { menuItem ->
                menuItem.type == _currentMenuItemType.value
            }

        if (index != null && index >= 0) {
            _onPracticeAction.call(index)
        }
    }

    fun onSearch() {
        _navigateToSearchAction.call()
    }

    /**
     * Resolves the selected type in the same way as onAdd and emits its index only when it is
     * found.
     */
    fun onFilter() {
        val currentItemIndex = _menuItems.value
            ?.indexOfFirst { menuItem ->
                menuItem.type == _currentMenuItemType.value
            }

        if (currentItemIndex != null && currentItemIndex >= 0) {
            _onFilterAction.call(currentItemIndex)
        }
    }

    /**
     * Types that are absent from the current menu are ignored, so the selection always points at a
     * listed item.
     */
    fun onNavigateToCategoryTab(itemType: NavigationMenuItemType) {
        if (_menuItems.value
                ?.any { it.type == itemType } == true) {
            _currentMenuItemType.value = itemType
        }
    }
}
