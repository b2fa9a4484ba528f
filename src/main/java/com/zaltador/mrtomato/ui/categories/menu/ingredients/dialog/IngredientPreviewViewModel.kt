/*
 * Exposes an ingredient preview bundle kept in a SavedStateHandle. When the handle's LiveData for
 * the bundle key is created, it is replaced with a bundle built from the separate ingredient and
 * display-flag entries, but only if both are present. Because this LiveData comes from the handle,
 * setting its value also stores it back under the bundle key. The read-only
 * ingredientPreviewBundle must be declared after the mutable one, because it wraps it.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.common.IngredientPreviewCommon
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.data.IngredientPreviewBundle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class IngredientPreviewViewModel(
    val handle: SavedStateHandle
): BaseViewModel() {

    private val _ingredientPreviewBundle: MutableLiveData<IngredientPreviewBundle> = handle.getLiveData<IngredientPreviewBundle>(
        IngredientPreviewCommon.KEY_INGREDIENT_PREVIEW_BUNDLE
    ).also {
        // Keep the saved value when no complete arguments are present
        getPreviewBundle()?.let { bundle -> it.value = bundle }
    }
    val ingredientPreviewBundle: LiveData<IngredientPreviewBundle> = _ingredientPreviewBundle.asLiveData()

    /**
     * Returns null unless both entries are present. For example, an ingredient with no flag gives
     * null, so the previously saved bundle stays as it is.
     */
    private fun getPreviewBundle(): IngredientPreviewBundle? {
        val ingredient = handle.get<MenuItemIngredientViewEntity>(
            IngredientPreviewCommon.KEY_INGREDIENT
        ) ?: return null
        val shouldDisplayIngredientValues = handle.get<Boolean>(
            IngredientPreviewCommon.KEY_SHOULD_DISPLAY_INGREDIENT_VALUES
        ) ?: return null
        return IngredientPreviewBundle(ingredient, shouldDisplayIngredientValues)
    }

}
