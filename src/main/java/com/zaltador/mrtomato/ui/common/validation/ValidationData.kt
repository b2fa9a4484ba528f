/*
 * Map from a view key to its validation error, with helpers that build maps in which every key
 * starts error-free.
 */
package com.zaltador.mrtomato.ui.common.validation

class ValidationData(val chainType: Int = 1) : HashMap<Int, ValidationErrorType>() {

    /**
     * An empty map counts as valid; otherwise every entry must have errorId NONE, so a single
     * non-zero errorId makes the map invalid.
     */
    fun isAllValid() = isEmpty() || values.all { it.errorId == ValidationErrorType.NONE }

    companion object {

        /**
         * Each key gets its own fresh empty error, and duplicate keys collapse into one entry.
         */
        fun createWithNoErrors(viewKeys: List<Int>) : ValidationData {
            return ValidationData().apply { putAll(viewKeys.associateWith { ValidationErrorType.empty() }) }
        }

        fun createWithNoErrors(viewKey: Int) : ValidationData {
            return ValidationData().apply { put(viewKey, ValidationErrorType.empty()) }
        }

    }
}
