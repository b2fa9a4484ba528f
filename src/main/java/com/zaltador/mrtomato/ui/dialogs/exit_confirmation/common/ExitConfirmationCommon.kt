/*
 * Keys under which the dialog's arguments store the title and description, read back by the view
 * model.
 */
package com.zaltador.mrtomato.ui.dialogs.exit_confirmation.common

object ExitConfirmationCommon {
    const val KEY_TITLE = "KEY_TITLE"
    const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
}
