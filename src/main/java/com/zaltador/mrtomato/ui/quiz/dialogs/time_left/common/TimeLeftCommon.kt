/*
 * Holds the argument key that links the time-left dialog and its view model.
 */
package com.zaltador.mrtomato.ui.quiz.dialogs.time_left.common

internal object TimeLeftCommon {

    const val KEY_DESCRIPTION = "KEY_DESCRIPTION"

}
