/*
 * Key strings for certification result data; both count keys are module-internal.
 */
package com.zaltador.mrtomato.ui.certification.result.common

object CertificationResultCommon {
    internal const val KEY_CORRECT_ANSWERS_COUNT = "KEY_CORRECT_ANSWERS_COUNT"
    internal const val KEY_QUESTIONS_COUNT = "KEY_QUESTIONS_COUNT"

    const val KEY_QUIZ_BUNDLE = "KEY_QUIZ_BUNDLE"

}
