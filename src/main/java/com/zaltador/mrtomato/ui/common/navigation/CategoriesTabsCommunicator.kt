/*
 * Contract for switching to the category tab matching a menu item type.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface CategoriesTabsCommunicator {
    fun navigateToCategoryTab(itemType: MenuNavigationModule.NavigationMenuItemType)
}
