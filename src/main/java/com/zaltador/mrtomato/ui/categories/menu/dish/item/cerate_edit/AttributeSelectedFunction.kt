/*
 * Lets an attribute-type selection be passed around as a plain function; each call hands the
 * chosen entity to the view model's onAttributeSelected.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity

internal class AttributeSelectedFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemAttributeTypeViewEntity) -> Unit {
    override fun invoke(entity: MenuItemAttributeTypeViewEntity) =
        model.onAttributeSelected(entity)
}
