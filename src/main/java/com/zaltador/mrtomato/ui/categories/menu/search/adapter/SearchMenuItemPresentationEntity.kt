/*
 * Rows of the menu search list: a matched menu item with its search query, a plain footer, or an
 * empty-results row with the query.
 */
package com.zaltador.mrtomato.ui.categories.menu.search.adapter

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

sealed class SearchMenuItemPresentationEntity {
    data class Item(val item: MenuItemPairViewEntity, val query: String?) :
        SearchMenuItemPresentationEntity()

    class FooterItem : SearchMenuItemPresentationEntity()

    data class EmptyItem(val query: String?) :
        SearchMenuItemPresentationEntity()
}
