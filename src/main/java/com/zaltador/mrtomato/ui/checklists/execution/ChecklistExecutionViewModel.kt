/*
 * Holds the state of one checklist run: the checklist, its step list, a comment and media URIs,
 * each kept in SavedStateHandle so it survives recreation. The step list is seeded once from the
 * checklist, then toggled by onItemSelected, which writes back a new list that the mediator passes
 * on to observers. onNext builds a submit bundle from the steps, comment and media, and
 * onChecklistSubmitCanceled stores the comment and media so a later onNext sends them again.
 * One-shot UI actions leave as events.
 */
package com.zaltador.mrtomato.ui.checklists.execution

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSessionViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSubmitBundle
import com.zaltador.mrtomato.ui.checklists.entity.mapper.CheckListPresentationEntityMapper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ChecklistExecutionViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_CHECKLIST = "KEY_CHECKLIST"
        private const val KEY_CHECKLIST_STEPS = "KEY_CHECKLIST_STEPS"
        private const val KEY_CHECKLIST_COMMENT = "KEY_CHECKLIST_COMMENT"
        private const val KEY_CHECKLIST_MEDIA_URIS = "KEY_CHECKLIST_MEDIA_URIS"
    }

    /**
     * Each field is bound to its saved-state key, so values restored after recreation reappear
     * here.
     */
    private val _checkList = handle.getLiveData<CheckListViewEntity>(KEY_CHECKLIST)
    private val _steps = handle.getLiveData<List<CheckListStepViewEntity>>(KEY_CHECKLIST_STEPS)
    private val _comments = handle.getLiveData<String>(KEY_CHECKLIST_COMMENT)
    private val _media = handle.getLiveData<List<Uri>>(KEY_CHECKLIST_MEDIA_URIS)

    val mapper = CheckListPresentationEntityMapper()
    /**
     * Forwards every _steps value and, through the one-time _checkList source, fills _steps when
     * it is still empty.
     */
    private val _stepsMediator = MediatorLiveData<List<CheckListStepViewEntity>>()

    init {
        _stepsMediator.addSource(_steps) { _stepsMediator.value = it }
        _stepsMediator.addSource(_checkList) {
            if (_steps.value == null)
                _checkList.value?.let { checkList -> _steps.value = checkList.steps }
            // Removing the checklist source after its first emission means steps are seeded only
            // once, so a restored or edited step list is never replaced by checklist.steps.
            _stepsMediator.removeSource(_checkList)
        }
    }

    private val _onShowMediaAction = EventMutableLiveData<MediaItemsBundle>()
    private val _onSubmitAction = EventMutableLiveData<ChecklistSubmitBundle>()

    val checkListNameEvent: LiveData<Event<String?>> =
        Transformations.map(_checkList) { Event(it.name, true) }

    val checkStepsChangedEvent: LiveData<Event<Optional<List<CheckListStepViewEntity>>>> =
        Transformations.map(_stepsMediator) { Event(Optional(it), true) }

    val onShowMediaEvent: EventLiveData<MediaItemsBundle> = _onShowMediaAction.asEventLiveData()

    val onSubmitEvent: EventLiveData<ChecklistSubmitBundle> = _onSubmitAction.asEventLiveData()

    fun onItemSelected(item: CheckListStepViewEntity) {
        // The copied list is a new value, so the toggle does not change the objects held in the
        // stored list before it is reassigned.
        val result = _steps.value // Copying each step
            ?.map { it.copy() }
        result?.indexOfFirstAndExecute({ it.id == item.id }) { _, step ->
            if (!step.isComplete) {
                val calendar = Calendar.getInstance(Locale(session.localeService.appLocale))
                calendar.timeZone = TimeZone.getTimeZone("UTC")
                step.time = calendar.timeInMillis
            } else {
                step.time = 0
            }
            step.isComplete = !step.isComplete
            // If no step matches item.id, nothing is written and observers see no change.
            _steps.value = result
        }
    }

    fun onMediaItemSelected(mediaObject: MediaObject?) {
        // A null media object is ignored; a single-item bundle opens at index 0.
        if (mediaObject != null)
            _onShowMediaAction.call(MediaItemsBundle(listOf(mediaObject), 0))
    }

    fun onNext() {
        // Status input: times [5, 0] give false, so status 2; an empty list gives true, so status
        // 1; a null list gives false, so status 2.
        val defaultStatus = _steps.value
            ?.all { it.time > 0 }
            ?: false
        val steps = ArrayList<ChecklistSessionViewEntity.StepViewEntity>()
        // Only steps that are both complete and timed are sent.
        _steps.value
            ?.filter { it.isComplete && it.time > 0 }
            ?.mapTo(steps) { ChecklistSessionViewEntity.StepViewEntity(it.id, it.time) }
        // A missing checklist falls back to id 0 for both the bundle and the session entity.
        val checkListId = _checkList.value?.id ?: 0
        _onSubmitAction.call(
            ChecklistSubmitBundle(
                checkListId,
                ChecklistSessionViewEntity(
                    checklistId = checkListId,
                    steps = steps,
                    // 1 when every step has a time set, otherwise 2
                    status = if (defaultStatus) 1 else 2
                ),
                _comments.value,
                _media.value
            )
        )
    }

    /**
     * The stored comment and URIs are attached to the next bundle that onNext builds.
     */
    fun onChecklistSubmitCanceled(comment: String?, mediaUris: List<Uri>?) {
        _comments.value = comment
        _media.value = mediaUris
    }
}
