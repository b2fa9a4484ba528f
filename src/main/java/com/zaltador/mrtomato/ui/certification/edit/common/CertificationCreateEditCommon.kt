/*
 * Collects the string keys for each certification field (id, name, dates, timer settings, access
 * level, restaurants, test categories), plus an edit-mode flag key, an items key and one integer
 * request code.
 */
package com.zaltador.mrtomato.ui.certification.edit.common

object CertificationCreateEditCommon {
    const val KEY_IS_EDIT_MODE = "KEY_IS_EDIT_MODE"
    const val KEY_ITEMS = "KEY_ITEMS"

    const val KEY_CERTIFICATION_ID = "KEY_CERTIFICATION_ID"
    const val KEY_NAME = "KEY_NAME"
    const val KEY_START_DATE = "KEY_START_DATE"
    const val KEY_END_DATE = "KEY_END_DATE"
    const val KEY_TIMER_TYPE = "KEY_TIMER_TYPE"
    const val KEY_TIME_FOR_CERTIFICATION = "KEY_TIME_FOR_CERTIFICATION"
    /**
     * The stored text is KEY_TIME_PER_QUESTION, not the constant's name, so any reader must use
     * this constant instead of a literal.
     */
    const val KEY_TIME_FOR_QUESTION = "KEY_TIME_PER_QUESTION"

    const val KEY_CERTIFICATION_ACCESS_LEVEL = "KEY_CERTIFICATION_ACCESS_LEVEL"
    const val KEY_CERTIFICATION_RESTAURANTS = "KEY_CERTIFICATION_RESTAURANTS"

    const val KEY_TEST_CATEGORIES = "KEY_TEST_CATEGORIES"

    const val REQUEST_CODE_EDIT_TEST_CATEGORIES = 357
}
