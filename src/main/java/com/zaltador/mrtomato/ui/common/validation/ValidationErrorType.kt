/*
 * Holds a validation error as a string resource id, where NONE (0) means no error, plus an
 * optional payload in data.
 */
package com.zaltador.mrtomato.ui.common.validation

import androidx.annotation.StringRes

open class ValidationErrorType(@StringRes val errorId: Int) {

    var data: Any? = null

    companion object {
        const val NONE = 0

        fun empty(): ValidationErrorType {
            return ValidationErrorType(NONE)
        }
    }
}
