/*
 * MediatorLiveData that publishes the view model's options with each option's validation flag set
 * from the view model's validation state; OptionsListObserver and OptionsValidityObserver
 * recompute it whenever either input changes.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.utils.orFalse

class OptionsMediator(private val viewModel: CustomQuestionCreateEditViewModel) : MediatorLiveData<List<CustomQuestionOptionViewEntity>>() {
    fun buildOptions(): List<CustomQuestionOptionViewEntity>? {
        val updatedOptions = viewModel._optionsLiveData.value
        // While no options exist the result is null, so the mediator then holds null rather than
        // an empty list.
        return if (updatedOptions != null) {
            // A missing validation state counts as false: options [a, b] with no state give copies
            // of a and b with isValidation false, and the view model's own list is left unchanged.
            val validImagesState = viewModel._validateOptions.value.orFalse()
            updatedOptions.map { option -> option.copy(isValidation = validImagesState) }
        } else null
    }
}
