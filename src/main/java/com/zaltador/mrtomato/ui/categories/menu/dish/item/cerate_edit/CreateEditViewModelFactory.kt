/*
 * Builds the create/edit view model from a saved-state handle, reading the session from the
 * application singleton anew on each call.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.TomatoApp

internal object CreateEditViewModelFactory : (SavedStateHandle) -> DishMenuItemCreateEditViewModel {
    override fun invoke(handle: SavedStateHandle) =
        DishMenuItemCreateEditViewModel(TomatoApp.getInstance().session, handle)
}
