/*
 * Sorts ingredient entries by name without case, lowercasing both names using the locale from the
 * bundle.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemPreviewBundle

import java.util.Locale

internal class IngredientNameComparator<T>(
    private val menuItem: AlcoholMenuItemViewEntity,
    private val fragment: WineMenuItemPreviewFragment,
    private val bundle: AlcoholItemPreviewBundle
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Elements must be ingredient entries or the cast throws.
        val i1 = (o1 as MenuItemIngredientViewEntity).name?.lowercase(Locale(this.bundle.locale))
        val i2 = (o2 as MenuItemIngredientViewEntity).name?.lowercase(Locale(this.bundle.locale))
        // A null name sorts first; Basil and apple become basil and apple, so apple comes first.
        return compareValues(i1, i2)
    }
}
