/*
 * Contract for switching the bottom navigation to the tab matching a menu item type.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface BottomNavigationTabsCommunicator {
    fun navigateToBottomNavTab(itemType: MenuNavigationModule.NavigationMenuItemType)
}
