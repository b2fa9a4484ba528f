package com.zaltador.mrtomato.ui.categories.menu.entity

/**
 * A menu item as paired with a wine, beer or cocktail; the pairs are kept as
 * [MenuItemPairViewEntity].
 */
typealias MenuItemViewEntity = MenuItemPairViewEntity
