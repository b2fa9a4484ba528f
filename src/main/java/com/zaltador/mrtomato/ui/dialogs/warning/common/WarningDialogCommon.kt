package com.zaltador.mrtomato.ui.dialogs.warning.common

/**
 * Argument keys for the warning dialog.
 * */
object WarningDialogCommon {
    /**
     * Key for a flag saying whether a touch outside cancels the dialog.
     */
    const val KEY_IS_CANCELABLE_ON_TOUCH_OUTSIDE = "KEY_IS_CANCELABLE_ON_TOUCH_OUTSIDE"
    const val KEY_TITLE = "KEY_TITLE"
    const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
}
