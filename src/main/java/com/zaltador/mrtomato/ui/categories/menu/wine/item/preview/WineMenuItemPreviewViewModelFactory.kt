/*
 * Builds the preview view model from a SavedStateHandle, pulling the session from the application
 * singleton so callers supply only the saved state.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.Session

internal object WineMenuItemPreviewViewModelFactory
    : (SavedStateHandle) -> WineMenuItemPreviewViewModel {
    override fun invoke(savedStateHandle: SavedStateHandle): WineMenuItemPreviewViewModel {
        val app: TomatoApp = TomatoApp.getInstance()
        val session: Session = app.session
        return WineMenuItemPreviewViewModel(session, savedStateHandle)
    }
}
