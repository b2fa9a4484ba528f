/*
 * Builds the create/edit view model from a saved state handle plus the session taken from the
 * application singleton.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.TomatoApp

internal object WineMenuItemCreateEditViewModelFactory :
    (SavedStateHandle) -> WineMenuItemCreateEditViewModel {
    override fun invoke(handle: SavedStateHandle): WineMenuItemCreateEditViewModel {
        // Read on every call, because this object caches nothing.
        val app = TomatoApp.getInstance()
        return WineMenuItemCreateEditViewModel(
            app.session,
            handle
        )
    }
}
