/*
 * Writes each ingredient list it receives into the shared mediator, wrapped by asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class DishMenuItemCreateEditViewModelAdditionalIngredientsToOptional1(
    private val mediator: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>,
) : (List<MenuItemIngredientViewEntity>?) -> Unit {
    override fun invoke(it: List<MenuItemIngredientViewEntity>?) {
        // The value is overwritten with no check. Once this sets a non-null wrapper, Fallback3's
        // seeding finds a value and skips the loaded dish's list.
        mediator.value = it.asOptional()
    }
}
