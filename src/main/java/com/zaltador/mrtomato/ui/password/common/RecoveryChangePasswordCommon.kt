/*
 * Argument keys under which the email and restore code reach the view model.
 */
package com.zaltador.mrtomato.ui.password.common

object RecoveryChangePasswordCommon {

    const val KEY_ARG_EMAIL = "KEY_ARG_EMAIL"
    const val KEY_ARG_RESTORE_CODE = "KEY_ARG_RESTORE_CODE"

}
