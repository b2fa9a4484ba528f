/*
 * Integer error codes for checklist input checks; zero means no error.
 */
package com.zaltador.mrtomato.ui.checklists

object CheckListErrorIds {
    const val ERROR_NONE = 0
    const val ERROR_EMPTY_NAME = 1
    const val ERROR_EMPTY_DESCRIPTION = 2
    const val ERROR_SELECT_TYPE = 3
    const val ERROR_ADD_STEPS = 4
}
