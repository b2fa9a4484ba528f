/*
 * Copies a loaded dish's additional ingredients into the shared mediator, but only while the
 * mediator has no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class DishMenuItemCreateEditViewModelAdditionalIngredientsFallback3(
    private val mediator: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>,
) : (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
        // Only the first loaded item seeds the value; later user edits are kept
        if (mediator.value == null) {
            // The null check above tests the mediator's wrapper value, not the list inside it.
            mediator.value = it.menuItemAdditionalIngredients.asOptional()
        }
    }
}
