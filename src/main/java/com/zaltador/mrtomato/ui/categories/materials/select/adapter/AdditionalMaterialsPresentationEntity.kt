/*
 * Defines the closed set of row kinds for an additional-materials list, so consumers can match
 * every case with an exhaustive when.
 */
package com.zaltador.mrtomato.ui.categories.materials.select.adapter

import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryItemViewEntity

sealed class AdditionalMaterialsPresentationEntity {
    /**
     * Rows start unselected; because isSelected is part of data-class equality, a toggled copy
     * compares unequal to the original.
     */
    data class Material(
        val material: MaterialCategoryItemViewEntity,
        val query: String,
        val isSelected: Boolean = false
    ): AdditionalMaterialsPresentationEntity()

    data class Category(
        val id: Int = 0,
        val name: String?
    ): AdditionalMaterialsPresentationEntity()

    data class CategoryType(val type: Int): AdditionalMaterialsPresentationEntity()

    data class EmptyItem(val query: String?): AdditionalMaterialsPresentationEntity()
}
