/*
 * Passes the media position it receives unchanged to the view model's onSelectedMediaItem handler.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

internal class MediaSelectedListener(
    private val model: WineMenuItemCreateEditViewModel
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        model.onSelectedMediaItem(position)
    }
}
