/*
 * Carries a standard item id with its category and preview item ids, which default to none.
 */
package com.zaltador.mrtomato.ui.categories.standards.entity

data class StandardItemPreviewBundle(
    val standardItemId: Int,
    val categoryId: Int,
    val categoryName: String?,
    val previewItemsIds: List<Int> = emptyList()
)
