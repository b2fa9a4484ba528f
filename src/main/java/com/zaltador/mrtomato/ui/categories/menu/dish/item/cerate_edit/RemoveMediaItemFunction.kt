/*
 * Forwards a media item's index to the view model, which removes that item.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

internal class RemoveMediaItemFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) =
        model.onRemoveMediaItem(index)
}
