/*
 * Seeds the name LiveData from the view model's loaded question the first time it is called,
 * ignoring the entity it is given.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity

class CustomQuestionNameSetter(
    private val liveData: MediatorLiveData<String?>,
    private val viewModel: CustomQuestionCreateEditViewModel,
    private val handle: SavedStateHandle
) : (CustomQuestionViewEntity) -> Unit {

    override fun invoke(it: CustomQuestionViewEntity) {
        // Only fills the name once, from the loaded question
        if (liveData.value == null) {
            // Stays null while no question is loaded, so the next call tries again.
            liveData.value = viewModel._customQuestion.value?.name
        }
    }

}
