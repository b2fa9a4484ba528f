/*
 * Identifies one item to edit by its category id and item id.
 */
package com.zaltador.mrtomato.ui.categories.common

data class EditCategoryItemBundle(val categoryId: Int, val itemId: Int)
