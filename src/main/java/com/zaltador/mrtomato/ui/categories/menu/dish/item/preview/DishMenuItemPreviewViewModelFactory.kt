/*
 * Builds the preview view model from a SavedStateHandle plus the session read from TomatoApp's
 * instance at each call.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.TomatoApp

internal object DishMenuItemPreviewViewModelFactory : (SavedStateHandle) -> DishMenuItemPreviewViewModel {
    override operator fun invoke(it: SavedStateHandle) =
        DishMenuItemPreviewViewModel(
            TomatoApp.getInstance().session,
            it
        )
}
