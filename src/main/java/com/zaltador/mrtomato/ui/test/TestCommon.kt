/*
 * Shared string constants used as bundle keys; each key's value is the same text as its constant
 * name.
 */
package com.zaltador.mrtomato.ui.test

object TestCommon {
    const val KEY_BUNDLE_QUIZ_BUNDLE: String = "KEY_BUNDLE_QUIZ_BUNDLE"
    const val KEY_BUNDLE_CONSTRAINTS: String = "KEY_BUNDLE_CONSTRAINTS"
    const val KEY_BUNDLE_STATISTICS: String = "KEY_BUNDLE_STATISTICS"
    const val KEY_BUNDLE_BACK_NAVIGATION_ENABLED: String = "KEY_BUNDLE_BACK_NAVIGATION_ENABLED"
}
