/*
 * Builds one attribute view entity for each attribute enum constant except UNKNOWN, in the enum's
 * declaration order.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum

object DefaultAttributesProvider : () -> List<MenuItemAttributeTypeViewEntity> {
    override fun invoke(): List<MenuItemAttributeTypeViewEntity> {
        // values() returns a new array on each call, so each invoke builds a fresh list; minus
        // then drops the UNKNOWN constant before mapping.
        return MenuItemAttributeTypeViewEnum
            .values()
            .asList()
            .minus(MenuItemAttributeTypeViewEnum.UNKNOWN)
            .map { MenuItemAttributeTypeViewEntity(it) }
    }
}
