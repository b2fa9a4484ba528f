/*
 * Defines the row types a dish-menu category list can show: a daily special row, one row per
 * category, a footer, and an empty-state row carrying an edit flag.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.category.list.entity

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuCategoryViewEntity

sealed class DishMenuCategoriesListItemPresentationEntity {
    /**
     * A plain class rather than a data class, so two instances never compare equal.
     */
    class DailySpecialItem : DishMenuCategoriesListItemPresentationEntity()

    data class CategoryItem(val category: DishMenuCategoryViewEntity) :
        DishMenuCategoriesListItemPresentationEntity()

    class FooterItem : DishMenuCategoriesListItemPresentationEntity()

    data class EmptyItem(val isCanEdit: Boolean) :
        DishMenuCategoriesListItemPresentationEntity()
}
