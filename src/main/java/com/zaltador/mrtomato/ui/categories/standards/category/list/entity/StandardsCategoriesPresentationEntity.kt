/*
 * Defines the row kinds of the standards category list: a category row, a footer, and an empty
 * placeholder that carries whether editing is allowed.
 */
package com.zaltador.mrtomato.ui.categories.standards.category.list.entity

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardCategoryViewEntity

sealed class StandardsCategoriesPresentationEntity {
    data class CategoryItem(val category: StandardCategoryViewEntity) : StandardsCategoriesPresentationEntity()
    class FooterItem() : StandardsCategoriesPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean) : StandardsCategoriesPresentationEntity()
}
