/*
 * Invoked with the question LiveData, it does nothing until the view model's materials LiveData
 * holds a value. After that it either asks the view model to load the question being edited or
 * gives the options LiveData its starting entries.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity

internal class CustomQuestionLiveDataActiveCallback(
    private val initializer: CustomQuestionLiveDataInitializer
) : (MutableLiveData<CustomQuestionViewEntity?>) -> Unit {

    override fun invoke(it: MutableLiveData<CustomQuestionViewEntity?>) {
        // Loads an existing question, or starts a new one with two empty options
        if (initializer.viewModel._materialsLiveData.value != null) {
            // An itemId of 0 or more marks an existing question; loading is skipped once the
            // LiveData already holds a question.
            if (initializer.viewModel.itemId >= 0 && it.value == null) {
                initializer.viewModel.loadQuestion()
            } else if (initializer.viewModel._optionsLiveData.value == null) {
                // Reached for a new question (itemId below 0) or an already loaded one, and only
                // while no options exist; the entries are built with 0 and 1.
                initializer.viewModel._optionsLiveData.value = listOf(
                    CustomQuestionOptionViewEntity(0),
                    CustomQuestionOptionViewEntity(1)
                )
            }
        }
    }

}
