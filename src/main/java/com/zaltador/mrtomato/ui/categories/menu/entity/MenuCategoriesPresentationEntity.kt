/*
 * Sealed set of row kinds for a menu categories list: daily special and footer rows, generic
 * filter and category rows, and an empty row carrying an edit flag.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

sealed class MenuCategoriesPresentationEntity {
    class DailySpecialItem: MenuCategoriesPresentationEntity()
    data class FilterItem<T>(val filterType: T): MenuCategoriesPresentationEntity()
    data class CategoryItem<T>(val category: T): MenuCategoriesPresentationEntity()
    class FooterItem: MenuCategoriesPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean): MenuCategoriesPresentationEntity()
}
