/*
 * Forwards sub-menu selections to observers: onSubMenuItemSelected pushes the given
 * NavigationMenuItemType into a private mutable event source, and observers subscribe through
 * onSubMenuItemSelectedEvent, a read-only view of that source.
 */
package com.zaltador.mrtomato.ui.more

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType

class MoreMenuSharedViewModel() : BaseViewModel() {
    private val _onSubMenuItemSelectedAction = EventMutableLiveData<NavigationMenuItemType>()
    val onSubMenuItemSelectedEvent: EventLiveData<NavigationMenuItemType> = _onSubMenuItemSelectedAction.asEventLiveData()

    fun onSubMenuItemSelected(type: NavigationMenuItemType) {
        _onSubMenuItemSelectedAction.call(type)
    }
}
