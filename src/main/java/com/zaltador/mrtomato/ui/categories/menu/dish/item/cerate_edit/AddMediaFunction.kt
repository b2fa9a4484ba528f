/*
 * A no-argument callback that forwards each call to the view model's onAddMedia.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

internal class AddMediaFunction(
    private val model: DishMenuItemCreateEditViewModel
) : () -> Unit {
    override fun invoke() =
        model.onAddMedia()
}
