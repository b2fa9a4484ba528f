/*
 * Seven distinct integer codes, 0 through 6, one for each preview section, such as description or
 * packaging process.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity

object AlcoholMenuItemPreviewViewType {
    const val DESCRIPTION = 0
    const val INGREDIENTS = 1
    const val ADDITIONAL_INFORMATION = 2
    const val PAIRED_MENU_ITEMS = 3
    const val ADDITIONAL_MATERIALS = 4
    const val COOKING_PROCESS = 5
    const val PACKAGING_PROCESS = 6
}
