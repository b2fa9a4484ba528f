/*
 * Checks the approval comment. onNext trims the input, publishes whether it is empty through
 * commentHasError, and fires onSuccessEvent with the trimmed text only when it is non-empty. For
 * example, "  ok " gives false and the event "ok", while "   " gives true and no event.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details.dialog.approve

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asEventLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class ChecklistSessionApprovalSubmitViewModel : BaseViewModel() {

    private val _commentHasError = MutableLiveData<Boolean>()
    private val _onSuccessEvent = EventMutableLiveData<String>()

    val commentHasError = _commentHasError.asLiveData()
    val onSuccessEvent = _onSuccessEvent.asEventLiveData()

    fun onNext(comment: String) {
        val trimmedComment = comment.trim()
        val commentHasError = trimmedComment.isEmpty()
        _commentHasError.value = commentHasError
        if (!commentHasError) _onSuccessEvent.call(trimmedComment)
    }
}
