/*
 * Forwards a media item's index to the view model's onSelectedMediaItem on selection.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

internal class SelectMediaItemFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) =
        model.onSelectedMediaItem(index)
}
