/*
 * Integer identifiers for the email and password inputs, with values() listing both in order.
 */
package com.zaltador.mrtomato.ui.login.email_login.validation

object EmailLoginValidationViews {

    const val VIEW_EMAIL = 1

    const val VIEW_PASSWORD = 2

    fun values(): List<Int> {
        return listOf(VIEW_EMAIL, VIEW_PASSWORD)
    }
}
