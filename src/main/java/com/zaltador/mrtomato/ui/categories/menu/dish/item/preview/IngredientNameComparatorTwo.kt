/*
 * Orders ingredient entities by name, lowercased using bundle.locale, so names differing only in
 * case compare equal.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import java.util.Locale

internal class IngredientNameComparatorTwo<T>(
    private val menuItem: DishMenuItemViewEntity,
    private val fragment: DishMenuItemPreviewFragment,
    private val bundle: DishItemPreviewBundle,
) : Comparator<T> {

    /**
     * Each element is cast to MenuItemIngredientViewEntity, so other types throw
     * ClassCastException; null names sort first, e.g. "Egg" and "egg" return 0.
     */
    override fun compare(entity1: T, entity2: T): Int =
        compareValues(
            (entity1 as MenuItemIngredientViewEntity).name?.lowercase(
                Locale(
                    bundle.locale
                )
            ),
            (entity2 as MenuItemIngredientViewEntity).name?.lowercase(Locale(bundle.locale))
        )
}
