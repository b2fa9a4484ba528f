/*
 * One attribute choice: a key, a checked flag and a title string resource.
 */
package com.zaltador.mrtomato.ui.common.entity

data class AttributeSelectionViewEntity (
    val id: Int,
    val isSelected: Boolean,
    val textStringResource: Int
)
