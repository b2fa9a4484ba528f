/*
 * Groups a material's type, category and item identifiers in one value.
 */
package com.zaltador.mrtomato.ui.quiz.entity

internal class MaterialBundle(
	val materialType: Int,
	val categoryId: Int,
	val categoryName: String?,
	val itemId: Int
)
