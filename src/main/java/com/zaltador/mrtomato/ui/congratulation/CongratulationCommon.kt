/*
 * Shared keys that carry the quiz bundle and both answer counts from the fragment's arguments into
 * its view model.
 */
package com.zaltador.mrtomato.ui.congratulation

object CongratulationCommon {
    const val KEY_ARG_QUIZ_BUNDLE = "KEY_ARG_QUIZ_BUNDLE"
    const val KEY_ARG_QUESTIONS_COUNT = "KEY_ARG_QUESTIONS_COUNT"
    const val KEY_ARG_CORRECT_ANSWERS_COUNT = "KEY_ARG_CORRECT_ANSWERS_COUNT"
}
