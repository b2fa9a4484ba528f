/*
 * Defines Int codes Dish (0) and Alcohol (1), with a source-only IntMenuItemSizeType annotation
 * for marking values that hold them.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

class MenuItemSizeType {
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntMenuItemSizeType

    companion object {
        const val Dish = 0
        const val Alcohol = 1
    }
}
