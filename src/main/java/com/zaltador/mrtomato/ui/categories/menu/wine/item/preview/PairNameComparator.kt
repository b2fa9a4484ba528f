/*
 * Sorts recommended pair entries by name without case, lowercasing both names using the locale
 * from the bundle.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemPreviewBundle

import java.util.Locale

internal class PairNameComparator<T>(
    private val menuItem: AlcoholMenuItemViewEntity,
    private val fragment: WineMenuItemPreviewFragment,
    private val bundle: AlcoholItemPreviewBundle
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Elements must be pair entries or the cast throws.
        val i1 = (o1 as MenuItemPairViewEntity).name?.lowercase(Locale(this.bundle.locale))
        val i2 = (o2 as MenuItemPairViewEntity).name?.lowercase(Locale(this.bundle.locale))
        // A null name sorts first, and names equal after lowercasing compare as zero.
        return compareValues(i1, i2)
    }
}
