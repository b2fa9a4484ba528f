/*
 * Observes the question LiveData through a mediator and copies the first question's options into
 * the view model's options LiveData. It then removes _customQuestion as a mediator source, so it
 * reacts to one question value at most.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.utils.orZero

internal class CustomQuestionOptionsObserver(
    private val mediator: MediatorLiveData<*>,
    private val viewModel: CustomQuestionCreateEditViewModel
) : Observer<CustomQuestionViewEntity> {

    override fun onChanged(entity: CustomQuestionViewEntity) {
        // Options already present, such as the two defaults or user edits, are kept as they are.
        if (viewModel._optionsLiveData.value == null) {
            // Options can only be deleted while more than two remain
            val isMoreThanTwoOptions =
                entity.customOptions?.size.orZero() > 2
            // Options are renumbered by position, e.g. three options get ids 0, 1, 2 and all are
            // removable, while two get ids 0, 1 and neither is; a null list leaves options null.
            viewModel._optionsLiveData.value = entity.customOptions?.mapIndexed { index, option ->
                option.copy(
                    id = index,
                    isRemovable = isMoreThanTwoOptions
                )
            }
        }
        // Runs even when options were already set, so the source is detached after the first value
        // in every case.
        mediator.removeSource(viewModel._customQuestion)
    }

}
