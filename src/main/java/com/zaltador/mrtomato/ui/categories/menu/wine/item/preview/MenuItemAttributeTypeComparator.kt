/*
 * Orders attribute-type entries by their type enum's declaration order; the two casts smart-cast
 * the elements and throw for other element types.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity

internal class MenuItemAttributeTypeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as MenuItemAttributeTypeViewEntity
        o2 as MenuItemAttributeTypeViewEntity
        return compareValues(o1.type.ordinal, o2.type.ordinal)
    }
}
