/*
 * Supplies the default attribute list: one view entity per attribute enum value except UNKNOWN.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum

internal object DefaultAttributesProvider : () -> List<MenuItemAttributeTypeViewEntity> {

    /**
     * The order follows enum declaration order, minus drops the UNKNOWN entry, and each call
     * returns a fresh list.
     */
    override fun invoke(): List<MenuItemAttributeTypeViewEntity> =
        MenuItemAttributeTypeViewEnum.values().asList()
            .minus(MenuItemAttributeTypeViewEnum.UNKNOWN).map {
                MenuItemAttributeTypeViewEntity(it)
            }
}
