/*
 * Defines distinct integer codes 0 through 7 for personnel form validation outcomes, with
 * ERROR_NONE as 0 and each other code naming one field problem.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit.data.validation

class CreateEditPersonnelErrors {
    companion object {
        const val ERROR_NONE = 0
        const val ERROR_EMPTY_FIRST_NAME  = 1
        const val ERROR_EMPTY_LAST_NAME = 2
        const val ERROR_EMPTY_EMAIL = 3
        const val ERROR_ENTER_CORRECT_EMAIL_ADDRESS = 4
        const val ERROR_EMPTY_PHONE = 5
        const val ERROR_INVALID_PHONE = 6
        const val SPECIFY_ROLE = 7
    }
}
