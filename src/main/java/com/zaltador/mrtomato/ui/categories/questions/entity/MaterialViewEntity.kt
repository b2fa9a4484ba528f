/*
 * Plain holder for a material type, with category and material ids defaulting to -1.
 */
package com.zaltador.mrtomato.ui.categories.questions.entity

data class MaterialViewEntity(
    val type: Int = 0,
    val categoryId: Int = -1,
    val categoryName: String?,
    val materialId: Int = -1,
    val materialName: String?
)
