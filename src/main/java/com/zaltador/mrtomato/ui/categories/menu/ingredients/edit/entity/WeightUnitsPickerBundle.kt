/*
 * Pairs the measurement types a picker offers with its initial selection.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.entity

data class WeightUnitsPickerBundle(
    val measurementTypes: List<Int>,
    val initialSelection: Int
)
