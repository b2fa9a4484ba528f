/*
 * Defines the closed set of row kinds for a categories search list, so consumers can branch on
 * them with an exhaustive when; the category and child rows also carry the current query.
 */
package com.zaltador.mrtomato.ui.categories.materials.search.adapter

import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryItemViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialTypeCategoryViewEntity

sealed class CategoriesSearchItemPresentationEntity {
    data class MaterialTypeItem(val type: MaterialTypeCategoryViewEntity): CategoriesSearchItemPresentationEntity()
    data class CategoryItem(val item: MaterialCategoryViewEntity, val query: String): CategoriesSearchItemPresentationEntity()
    data class CategoryChildItem(val item: MaterialCategoryItemViewEntity, val query: String): CategoriesSearchItemPresentationEntity()

    /**
     * A plain class, not a data class, so two footer instances compare equal only when they are
     * the same object.
     */
    class FooterItem : CategoriesSearchItemPresentationEntity()
    data class EmptyItem(val query: String?): CategoriesSearchItemPresentationEntity()
}
