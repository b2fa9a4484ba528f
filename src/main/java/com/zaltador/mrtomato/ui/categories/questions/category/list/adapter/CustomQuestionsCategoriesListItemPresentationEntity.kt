/*
 * Models the rows a category list adapter can show: one row per category, a single footer row, or
 * an empty-state row that carries whether editing is allowed.
 */
package com.zaltador.mrtomato.ui.categories.questions.category.list.adapter

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionCategoryViewEntity

sealed class CustomQuestionsCategoriesListItemPresentationEntity {

    data class CategoryItem(
        val category: CustomQuestionCategoryViewEntity
    ): CustomQuestionsCategoriesListItemPresentationEntity()

    class FooterItem: CustomQuestionsCategoriesListItemPresentationEntity()

    data class EmptyItem(
        val isCanEdit: Boolean
    ): CustomQuestionsCategoriesListItemPresentationEntity()
}
