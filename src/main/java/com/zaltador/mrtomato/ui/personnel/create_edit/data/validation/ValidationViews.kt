/*
 * Numbers the five personnel form fields 0 to 4, and values() returns them in that order so
 * callers can walk every field.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit.data.validation

class ValidationViews {
    companion object {
        const val FIRST_NAME = 0
        const val LAST_NAME  = 1
        const val PHONE_NUMBER = 2
        const val EMAIL_ADDRESS = 3
        const val ROLE = 4

        fun values(): List<Int> = listOf(FIRST_NAME, LAST_NAME, PHONE_NUMBER, EMAIL_ADDRESS, ROLE)
    }
}
