/*
 * Orders attribute entities by the ordinal of their type, so declaration order decides position.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity

internal class MenuItemAttributeTypeComparator<T> : Comparator<T> {

    /**
     * Casting both arguments means a non-attribute element throws ClassCastException; equal types
     * return 0.
     */
    override fun compare(o1: T, o2: T): Int {
        val attribute1 = o1 as MenuItemAttributeTypeViewEntity
        val attribute2 = o2 as MenuItemAttributeTypeViewEntity
        return compareValues(
            attribute1.type.ordinal,
            attribute2.type.ordinal
        )
    }
}
