/*
 * Holds the minimum password length, the integer keys for the two password fields, and the error
 * codes the view model stores for them.
 */
package com.zaltador.mrtomato.ui.password.validation

object RecoveryChangePasswordValidation {

    const val PASSWORD_MIN_LENGTH = 8

    object ViewKeys {
        const val VIEW_PASSWORD = 1
        const val VIEW_PASSWORD_CONFIRMATION = 2
    }

    object Errors {
        const val ERROR_EMPTY_PASSWORD = 1
        const val ERROR_SHORT_PASSWORD = 2
        const val ERROR_PASSWORDS_DO_NOT_MATCH = 3
    }

}
