/*
 * Holds one color value string and whether it is currently selected.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker.entity

data class ColorItem(
    val color: String,
    val isSelected: Boolean = false
)
