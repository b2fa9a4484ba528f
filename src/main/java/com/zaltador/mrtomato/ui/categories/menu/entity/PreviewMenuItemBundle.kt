/*
 * Immutable bundle of category, menu item and preview-item values; previewItemsIds defaults to
 * empty and replaceCurrentScreen to false.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

data class PreviewMenuItemBundle(
    val type: Int,
    val categoryId: Int,
    val categoryName: String?,
    val menuItemId: Int,
    val title: String?,
    val practiceEnabled: Boolean,
    val previewItemsIds: List<Int> = emptyList(),
    val replaceCurrentScreen: Boolean = false
)
