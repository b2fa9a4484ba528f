/*
 * Distinct Int view-type constants 0 through 7, grouped as description, ingredient kinds, paired
 * items, and process or material sections.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity

object MenuItemPreviewViewType {

    const val DESCRIPTION               = 0

    const val INGREDIENTS               = 1
    const val ALLERGEN_INGREDIENTS      = 2
    const val ADDITIONAL_INGREDIENTS    = 3

    const val PAIRED_MENU_ITEMS         = 4

    const val COOKING_PROCESS           = 5
    const val PACKAGING_PROCESS         = 6
    const val ADDITIONAL_MATERIALS      = 7
}
