/*
 * Builds a drink create-or-edit view model from a saved-state handle.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.TomatoApp

internal object BarDrinkCreateEditViewModelCreator :
    (SavedStateHandle) -> BarDrinkCreateEditViewModel {

    override fun invoke(handle: SavedStateHandle): BarDrinkCreateEditViewModel {
        // Each call makes a new model that shares the app-wide session held by TomatoApp.
        return BarDrinkCreateEditViewModel(TomatoApp.getInstance().session, handle)
    }
}
