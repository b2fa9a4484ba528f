/*
 * Integer identifiers for two validated fields, and values lists both with NAME first.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.validation

object ChecklistCreateEditValidationViews {
    const val NAME = 0
    const val STEPS = 1

    fun values(): List<Int> {
        return listOf(NAME, STEPS)
    }
}
