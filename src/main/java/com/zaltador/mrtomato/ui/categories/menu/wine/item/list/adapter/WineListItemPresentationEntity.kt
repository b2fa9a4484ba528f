/*
 * Row kinds for a wine list: an empty placeholder carrying an edit flag, a footer, and a wrapped
 * menu item. FooterItem is a plain class, so two footer instances are never equal.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.list.adapter

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

public sealed class WineListItemPresentationEntity() {
    data class EmptyItem(
        val isCanEdit: Boolean
    ) : WineListItemPresentationEntity()

    class FooterItem : WineListItemPresentationEntity()

    data class Item(
        val item: AlcoholMenuItemViewEntity
    ) : WineListItemPresentationEntity()
}
