/*
 * Defines the closed set of row kinds for a wine menu categories list: a daily-special row, one
 * row per category, a footer, and an empty-state row that carries an edit flag.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.category.list.entity

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategoryFullViewEntity

sealed class WineMenuCategoriesPresentationEntity {
    class DailySpecialItem : WineMenuCategoriesPresentationEntity()
    data class CategoryItem(val category: WineCategoryFullViewEntity) : WineMenuCategoriesPresentationEntity()
    class FooterItem : WineMenuCategoriesPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean) : WineMenuCategoriesPresentationEntity()
}
