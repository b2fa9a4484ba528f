/*
 * Integer ids 0 to 7 for the manager registration form's fields. INVITATION_CODE takes 6, where
 * the personnel form has ROLE.
 */
package com.zaltador.mrtomato.ui.registration.manager.form.validation

class ValidationViews {
    companion object {
        const val FIRST_NAME = 0
        const val LAST_NAME = 1
        const val EMAIL_ADDRESS = 2
        const val PHONE_NUMBER = 3
        const val PASSWORD = 4
        const val PASSWORD_CONFIRM = 5
        const val INVITATION_CODE = 6
        const val TERMS = 7

        /**
         * Lists all eight ids in ascending order.
         */
        fun values(): List<Int> = listOf(
            FIRST_NAME, LAST_NAME, EMAIL_ADDRESS, PHONE_NUMBER, PASSWORD, PASSWORD_CONFIRM, INVITATION_CODE, TERMS
        )
    }
}
