/*
 * Writes each attribute-type list it receives into the shared mediator, wrapped by asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum

internal class DishMenuItemCreateEditViewModelAttributesToOptional1(
    private val mediator: MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>?>>,
) : (List<MenuItemAttributeTypeViewEnum>?) -> Unit {
    override fun invoke(it: List<MenuItemAttributeTypeViewEnum>?) {
        // This overwrite is unconditional. Once it is non-null, Fallback3 skips its seeding from
        // the loaded dish.
        mediator.value = it.asOptional()
    }
}
