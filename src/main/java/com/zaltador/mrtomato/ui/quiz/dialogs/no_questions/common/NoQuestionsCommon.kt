/*
 * Holds the argument key shared by the no-questions dialog code.
 */
package com.zaltador.mrtomato.ui.quiz.dialogs.no_questions.common

internal object NoQuestionsCommon {

    const val KEY_DESCRIPTION = "KEY_DESCRIPTION"

}
