/*
 * Seeds the ingredients mediator with a loaded dish's menuItemIngredients, wrapped by asOptional,
 * only when the mediator holds nothing yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientsFallback(private val thisApply: MediatorLiveData<Optional<out List<MenuItemIngredientViewEntity>>>) :
  (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
      // Skipping a non-null value keeps ingredients already changed through IngredientsSetter from
      // being replaced when a dish is delivered.
      if (thisApply.value == null) {
        thisApply.value = it.menuItemIngredients.asOptional()
      }
    }
}
