/*
 * Holds plain integer codes for custom question form validation outcomes and view types, kept in
 * two independent numbering groups.
 */
package com.zaltador.mrtomato.ui.categories.questions.question

/**Custom Question Form Validation*/
object CustomQuestionValidation{
    const val ERROR_NONE = 0
    const val ERROR_EMPTY_FIELD = 1
    const val ERROR_NO_MORE_SYMBOLS = 2
    const val SELECT_MATERIAL = 3
    const val ERROR_AT_LEAST_ONE_ANSWER_MUST_BE_CORRECT = 4

    /**
     * View types restart at zero, so their values overlap the error codes above.
     */
    const val VIEW_TYPE_TITLE = 0
    const val VIEW_TYPE_ANSWER_OPTIONS = 1
    const val VIEW_TYPE_ANSWER_OPTIONS_NOT_VALID = 2
}
