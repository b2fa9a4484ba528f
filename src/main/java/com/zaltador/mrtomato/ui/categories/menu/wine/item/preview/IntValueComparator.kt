/*
 * Compares Numbers by Int value, so 2.9 and 2 compare equal.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

internal class IntValueComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Number).toInt(), (o2 as Number).toInt())
    }
}
