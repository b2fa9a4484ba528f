/*
 * Defines the row kinds for a standards list: an item wrapping a StandardItemViewEntity, a footer,
 * and an empty-state row that records whether editing is possible.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

sealed class StandardsListItemPresentationEntity {
    data class Item(val item: StandardItemViewEntity) : StandardsListItemPresentationEntity()
    class FooterItem : StandardsListItemPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean) : StandardsListItemPresentationEntity()
}
