/*
 * Keeps the editable list of checklist steps for a create or edit screen in the SavedStateHandle,
 * so the list survives recreation. Every change writes a new list into _steps. One mediator
 * renumbers each step's counterValue by its position, and a second combines that list with the
 * latest scroll event into the bundle the screen observes. User actions become one-shot events for
 * the more menu, add or edit navigation, and returning the result. Edits and deletes are addressed
 * by position in the renumbered list, so a position must match the order currently shown.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data.EditStepNavigationBundle
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data.ScrollEvent
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data.StepsListBundle
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

class ChecklistStepsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    private val _steps = handle.getLiveData<List<CheckListStepViewEntity>>("KEY_CHECKLIST_STEPS", emptyList())

    /**
     * A stored list of three steps comes out with counterValue 0, 1 and 2. A null value from the
     * handle yields an empty list.
     */
    private val _indexedSteps = MediatorLiveData<List<CheckListStepViewEntity>>().apply {
        addSource(_steps) {
            value = it?.mapIndexed { index, step -> step.copy(counterValue = index) } ?: emptyList()
        }
    }

    private val _scrollEvent = MutableLiveData<ScrollEvent>()

    /**
     * Both sources rebuild the bundle from the current values of both inputs. A list change
     * therefore carries the last scroll event along with it, even when that event is not new.
     */
    private val _stepsBundleMediator = MediatorLiveData<StepsListBundle>().apply {
        addSource(_indexedSteps) {
            value = StepsListBundle(
                _indexedSteps.value ?: emptyList(),
                _scrollEvent.value
            )
        }
        addSource(_scrollEvent) {
            value = StepsListBundle(
                _indexedSteps.value ?: emptyList(),
                _scrollEvent.value
            )
        }
    }

    val stepsListBundle: LiveData<StepsListBundle> = _stepsBundleMediator.asLiveData()

    private val _showMoreMenuAction = EventMutableLiveData<MoreMenuBundle>()
    private val _navigateToAddStepEvent = EventMutableLiveDataVoid()
    private val _navigateToEditStepAction = EventMutableLiveData<EditStepNavigationBundle>()
    private val _setResultAndExitAction = EventMutableLiveData<List<CheckListStepViewEntity>>()
    private val _exitAction = EventMutableLiveDataVoid()

    val showMoreMenuEvent: EventLiveData<MoreMenuBundle> = _showMoreMenuAction.asEventLiveData()
    val navigateToAddStepEvent: EventLiveDataVoid = _navigateToAddStepEvent.asEventLiveData()
    val navigateToEditStepEvent: EventLiveData<EditStepNavigationBundle> = _navigateToEditStepAction.asEventLiveData()
    val setResultAndExitEvent: EventLiveData<List<CheckListStepViewEntity>> = _setResultAndExitAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _exitAction.asEventLiveData()

    fun onItemClick(position: Int) {}

    fun onItemLongClick(position: Int) {
        // A missing list or an out-of-range position is ignored, so no menu is shown.
        val step = _indexedSteps.value?.getOrNull(position) ?: return
        val bundle = MoreMenuBundle(
            position,
            step.name,
            mediaFile = step.mediaFile,
            isDeletingEnabled = true,
            isEditingEnabled = true

        )
        _showMoreMenuAction.call(bundle)
    }

    fun onAddStep() {
        _navigateToAddStepEvent.call()
    }

    fun onEditStep(position: Int) {
        val step = _indexedSteps.value?.getOrNull(position) ?: return
        // The editor receives a copy rather than the list's own instance. Its changes come back
        // only through onStepEdited.
        _navigateToEditStepAction.call(
            EditStepNavigationBundle(position = position, step = step.copy())
        )
    }

    fun deleteStep(position: Int) {
        _indexedSteps.value?.let {
            // With three steps, position 3 or -1 is rejected and the list stays unchanged.
            if (it.size > position && position >= 0) {
                val updatedList = it.map { step -> step.copy() }.toMutableList()
                updatedList.removeAt(position)
                // Assigning _steps triggers renumbering. Deleting index 1 from a, b, c leaves c
                // with counterValue 1.
                _steps.value = updatedList.toList()
            }
        }
    }

    fun onStepNotAdded() {
        // When adding is cancelled and there are still no steps, the screen exits instead of
        // showing an empty list.
        if (_indexedSteps.value.orEmpty().isEmpty()) {
            _exitAction.call()
        }
    }

    fun onStepAdded(step: CheckListStepViewEntity) {
        val updatedList = _indexedSteps.value
            ?.map { it.copy() }?.toMutableList()
            ?: mutableListOf()
        updatedList.add(step)
        _steps.value = updatedList

        // This is set after the list, so the index already exists in the bundle. With four steps
        // it scrolls to index 3.
        _scrollEvent.value = ScrollEvent(updatedList.lastIndex)
    }

    fun onStepEdited(position: Int, step: CheckListStepViewEntity) {
        _indexedSteps.value?.let { steps ->
            if (steps.size > position && position >= 0) {
                val updatedList = steps.map { it.copy() }.toMutableList()
                // The incoming step keeps its own counterValue here; the mediator corrects it on
                // the next emission.
                updatedList[position] = step
                _steps.value = updatedList.toList()

                _scrollEvent.value = ScrollEvent(position)
            }
        }
    }

    /**
     * Apply and back both return the current list rather than discarding edits.
     */
    fun onApply() {
        setResultAndExit()
    }

    fun onBack() {
        setResultAndExit()
    }

    private fun setResultAndExit() {
        // The result comes from _steps, renumbered so each step's index equals its position.
        _setResultAndExitAction.call(
            _steps.value.orEmpty().mapIndexed { index, step -> step.copy(counterValue = index) }
        )
    }
}
