/*
 * Integer codes for email and password validation errors; the recovery view model uses zero to
 * mean no error.
 */
package com.zaltador.mrtomato.ui.login.email_login.validation

object EmailLoginValidationErrors {

    const val ERROR_EMPTY_EMAIL = 1

    const val ERROR_INVALID_EMAIL = 2

    const val ERROR_EMPTY_PASSWORD = 3
}
