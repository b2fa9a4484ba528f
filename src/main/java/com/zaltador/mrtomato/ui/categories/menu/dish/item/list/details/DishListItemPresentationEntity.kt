/*
 * Defines the closed set of row kinds a dish list shows: a dish, a footer, or an empty
 * placeholder.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.list.details

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

sealed class DishListItemPresentationEntity{
    data class Item(val item: DishMenuItemViewEntity):DishListItemPresentationEntity()
    /**
     * Not a data class, so each FooterItem instance equals only itself.
     */
    class FooterItem:DishListItemPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean):DishListItemPresentationEntity()
}
