/*
 * Groups a category id and a menu item id, with item type defaulting to -1.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.bundles

data class EditMenuItemBundle(val itemType: Int = -1, val categoryId: Int, val menuItemId: Int)
