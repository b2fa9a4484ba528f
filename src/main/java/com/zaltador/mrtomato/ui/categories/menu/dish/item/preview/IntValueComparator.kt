/*
 * Orders numbers by their truncated Int values, so 2.9 and 2.1 compare equal.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

internal class IntValueComparator<T> : Comparator<T> {

    override fun compare(value1: T, value2: T): Int =
        compareValues((value1 as Number).toInt(), (value2 as Number).toInt())
}
