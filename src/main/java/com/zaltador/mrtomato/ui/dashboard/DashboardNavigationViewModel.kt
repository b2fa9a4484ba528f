/*
 * Holds the fixed, ordered list of dashboard sections and exposes it wrapped in Event; nothing in
 * this class changes the list after construction, so observers always receive the same six items.
 */
package com.zaltador.mrtomato.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule

class DashboardNavigationViewModel : ViewModel() {

    /**
     * The order of this list sets the order of the dashboard sections, and the list is given as
     * the initial value.
     */
    private val _navItems =
        MutableLiveData<List<MenuNavigationModule.NavigationMenuItemType>>(
            listOf(
                MenuNavigationModule.NavigationMenuItemType.DASHBOARD_GENERAL_INFO,
                MenuNavigationModule.NavigationMenuItemType.DASHBOARD_GENERAL_STATISTICS,
                MenuNavigationModule.NavigationMenuItemType.DASHBOARD_CHECKLISTS_ANALYTICS,
                MenuNavigationModule.NavigationMenuItemType.DASHBOARD_CERTIFICATION_ANALYTICS,
                MenuNavigationModule.NavigationMenuItemType.DASHBOARD_QUESTIONS_ANALYTICS,
                MenuNavigationModule.NavigationMenuItemType.DASHBOARD_USERS_ACTIVITY
            )
        )

    /**
     * distinctUntilChanged drops any re-set of an equal list, so a new Event is created only for a
     * changed list.
     */
    val navItems: LiveData<Event<List<MenuNavigationModule.NavigationMenuItemType>>> =
        _navItems.distinctUntilChanged()
            .map { Event(it, true) }
}
