/*
 * Exposes the description stored under NoQuestionsDialogFragment.KEY_DESCRIPTION in the saved
 * state as read-only LiveData for the dialog to observe.
 */
package com.zaltador.mrtomato.ui.quiz.dialogs.no_questions

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class NoQuestionsDialogViewModel(handle: SavedStateHandle) : BaseViewModel() {

    val description: LiveData<String> =
        handle.getLiveData<String>(NoQuestionsDialogFragment.KEY_DESCRIPTION).asLiveData()
}
