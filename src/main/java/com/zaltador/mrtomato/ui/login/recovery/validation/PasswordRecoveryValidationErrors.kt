/*
 * Holds the integer codes for email validation errors during password recovery.
 */
package com.zaltador.mrtomato.ui.login.recovery.validation

object PasswordRecoveryValidationErrors {

    const val ERROR_EMPTY_EMAIL = 1
    const val ERROR_INVALID_EMAIL = 2

}
