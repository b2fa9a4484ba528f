/*
 * Turns a size paired with a numeric drink code into a more-menu for that size, whose delete and
 * edit actions call back into the fragment's view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizePairObserver(
    private val fragment: WineMenuItemCreateEditFragment
) : (Pair<MenuItemSizeViewEntity, Int>) -> Unit {

    override fun invoke(pair: Pair<MenuItemSizeViewEntity, Int>) {
        val size = pair.first
        val code = pair.second
        // 1 — вино, 2 — пиво, 3 — коктейль
        val title = when (code) {
            1 -> fragment.getString(R.string.WINE_SIZE)
            2 -> fragment.getString(R.string.BEER_SIZE)
            3 -> fragment.getString(R.string.COCKTAIL_SIZE)
            else -> null
        }
        // The lambdas capture this size, so delete or edit acts on the size that opened the menu.
        fragment.showMoreMenu(
            title = size.name,
            subtitle = title,
            onDelete = { fragment.viewModel.onRemoveSize(size) },
            onEdit = { fragment.viewModel.onEditSize(size) }
        )
    }
}
