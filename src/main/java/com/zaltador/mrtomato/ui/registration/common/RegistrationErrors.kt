/*
 * Defines integer codes for registration input problems. ERROR_NONE is zero and means no problem;
 * the other codes run from 1 to 15 and each value is distinct.
 */
package com.zaltador.mrtomato.ui.registration.common

class RegistrationErrors {

    companion object {
        const val ERROR_NONE = 0

        const val ERROR_EMPTY_F_NAME = 1

        const val ERROR_EMPTY_L_NAME = 2

        const val ERROR_EMPTY_EMAIL = 3

        const val ERROR_EMPTY_PASSWORD = 4

        const val ERROR_SHORT_PASSWORD = 5

        const val ERROR_PASSWORDS_DO_NOT_MATCH = 6

        const val ERROR_ENTER_CORRECT_EMAIL_ADDRESS = 7

        const val ERROR_EMPTY_PHONE = 8

        const val ERROR_INVALID_PHONE = 9

        /**
         * This code has no ERROR_ prefix but is numbered in the same sequence as the others.
         */
        const val SPECIFY_ROLE = 10

        const val ERROR_EMPTY_REST_TITLE = 11

        const val ERROR_EMPTY_ADDRESS = 12

        const val ERROR_INVALID_INVITATION_CODE = 13

        const val ERROR_EMPTY_CURRENCY = 14

        /**
         * This is the highest code, so a new code should use 16 to keep the values unique.
         */
        const val ERROR_TERMS_NOT_ACCEPTED = 15
    }
}
