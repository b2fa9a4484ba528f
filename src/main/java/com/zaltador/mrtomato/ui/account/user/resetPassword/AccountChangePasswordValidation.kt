/*
 * Groups constants for the change-password form: a minimum password length, integer keys for the
 * three fields and string resource ids for the error messages.
 */
package com.zaltador.mrtomato.ui.account.user.resetPassword

import com.zaltador.mrtomato.R

object AccountChangePasswordValidation {
    const val PASSWORD_MIN_LENGTH = 8
    /**
     * These keys have the values 0, 1 and 2 that the fragment uses as literals when it maps
     * validation entries to input layouts.
     */
    const val VIEW_TYPE_CURRENT_PASSWORD = 0
    const val VIEW_TYPE_NEW_PASSWORD = 1
    const val VIEW_TYPE_CONFIRM_NEW_PASSWORD = 2


    const val ERROR_CURRENT_PASSWORD_IS_INCORRECT_ID = R.string.ERROR_CURRENT_PASSWORD_IS_INCORRECT
    const val ERROR_PASSWORD_NOT_VALID_ID = R.string.ERROR_PASSWORD_NOT_VALID
    const val ERROR_EMPTY_CURRENT_PASSWORD_ID = R.string.ERROR_EMPTY_CURRENT_PASSWORD
    const val ERROR_EMPTY_NEW_PASSWORD_ID = R.string.ERROR_EMPTY_NEW_PASSWORD
    const val ERROR_EMPTY_CONFIRM_NEW_PASSWORD_ID = R.string.ERROR_EMPTY_CONFIRM_NEW_PASSWORD
    const val ERROR_NEW_PASSWORD_NOT_SECURE_ID = R.string.ERROR_NEW_PASSWORD_NOT_SECURE
    const val ERROR_CONFIRM_NEW_PASSWORD_DO_NOT_MATCH_ID = R.string.ERROR_CONFIRM_NEW_PASSWORD_DO_NOT_MATCH
}
