/*
 * Models the rows of a materials list as a sealed hierarchy, so code matching on it can cover
 * every row kind exhaustively.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create.dialog.adapter

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity

sealed class MaterialsPresentationEntity {
    /**
     * Selection and expansion state sit on the immutable row, so changing either means copying it
     * with new flags; both start false.
     */
    data class Category(
        val category: CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.MaterialCategory,
        val isSelected: Boolean = false,
        val isExpanded: Boolean = false,
    ) : MaterialsPresentationEntity()

    data class Material(
        val material: CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material,
        val isSelected: Boolean = false
    ) : MaterialsPresentationEntity()

    data class CategoriesHeader(val type: Int) : MaterialsPresentationEntity()
}
