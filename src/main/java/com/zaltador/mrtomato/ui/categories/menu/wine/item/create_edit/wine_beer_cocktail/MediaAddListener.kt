/*
 * Relays a no-argument add-media click straight to the view model's onAddMedia handler.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

internal class MediaAddListener(
    private val model: WineMenuItemCreateEditViewModel
) : () -> Unit {
    override fun invoke() {
        model.onAddMedia()
    }
}
