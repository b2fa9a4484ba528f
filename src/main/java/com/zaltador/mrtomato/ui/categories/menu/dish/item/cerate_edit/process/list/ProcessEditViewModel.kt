/*
 * Holds the editable list of cooking-process steps in the SavedStateHandle and turns user actions
 * into one-shot UI events. Adding and editing go out as navigation events, and their results come
 * back through onStepAdded and onStepEdited. Every list change passes through withUpdatedCounters,
 * so uuid and counter follow each step's position. onApply sends the list as a result before the
 * exit event.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.list.data.ProcessEditUiEvent
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute

class ProcessEditViewModel(handle: SavedStateHandle) : BaseViewModel() {

    private val _steps: MutableLiveData<List<MenuItemProcessStepViewEntity>> by lazy {
        handle.getLiveData<List<MenuItemProcessStepViewEntity>>("KEY_COOKING_STEPS", emptyList())
    }
    private val _performUiEvent = EventMutableLiveData<ProcessEditUiEvent>()

    val steps: LiveData<List<MenuItemProcessStepViewEntity>> = _steps.asLiveData()

    /**
     * Read from saved state with no default, so it has no value until something stores it under
     * this key.
     */
    val processType: LiveData<Int> = handle.getLiveData<Int>("KEY_PROCESS_TYPE").asLiveData()

    val performUiEvent: EventLiveData<ProcessEditUiEvent> = _performUiEvent.asEventLiveData()

    fun onAddStep() {
        _performUiEvent.call(ProcessEditUiEvent.NavigateToCreateStepScreen())
    }

    fun onDeleteStep(step: MenuItemProcessStepViewEntity) {
        // Since renumbering makes uuid equal the position, the match finds the step's index. After
        // removal the list is renumbered: deleting uuid 1 from uuids 0, 1, 2 leaves uuids 0, 1
        // with counters 1, 2.
        _steps.value?.indexOfFirstAndExecute(
            predicate = { it.uuid == step.uuid },
            execution = { index, _ ->
                _steps.value = steps.value?.toMutableList()?.apply {
                    removeAt(index)
                }?.withUpdatedCounters()
            }
        )
    }

    fun onEditStep(step: MenuItemProcessStepViewEntity) {
        // Sends a copy, so editing its fields on the next screen does not change the listed step.
        _performUiEvent.call(ProcessEditUiEvent.NavigateToEditStepScreen(step.copy()))
    }

    fun onStepAdded(step: MenuItemProcessStepViewEntity) {
        // A missing list counts as empty. A step added to two steps ends up with uuid 2 and
        // counter 3.
        _steps.value = ((_steps.value ?: emptyList()) + step).withUpdatedCounters()
    }

    fun onStepEdited(step: MenuItemProcessStepViewEntity) {
        // Replaces the step at the matching position and keeps the edited step's uuid.
        _steps.value?.indexOfFirstAndExecute(
            predicate = { it.uuid == step.uuid },
            execution = { index, _ -> _steps.value = _steps.value?.toMutableList()?.apply { this[index] = step }?.withUpdatedCounters() }
        )
    }

    fun onStepMediaClick(step: MenuItemProcessStepViewEntity, mediaObjectPosition: Int) {
        _performUiEvent.call(
            ProcessEditUiEvent.ShowMediaItemsFullScreen(
                MediaItemsBundle(
                    mediaObjects = step.mediaFiles,
                    position = mediaObjectPosition
                )
            )
        )
    }

    fun onStepLongClick(step: MenuItemProcessStepViewEntity) {
        _performUiEvent.call(ProcessEditUiEvent.ShowMoreMenu(step))
    }

    fun onApply() {
        _performUiEvent.call(ProcessEditUiEvent.SetResult(_steps.value ?: emptyList()))
        // SetResult is emitted first, so the result is delivered before the screen exits.
        _performUiEvent.call(ProcessEditUiEvent.Exit)
    }

    fun onBack() {
        _performUiEvent.call(ProcessEditUiEvent.Exit)
    }

    // Renumbers the steps: uuid becomes the position, counter the 1-based order
    private fun List<MenuItemProcessStepViewEntity>.withUpdatedCounters(): List<MenuItemProcessStepViewEntity> {
        return this.mapIndexed { index, menuItemProcessStepViewEntity ->
            menuItemProcessStepViewEntity.uuid = index
            // uuid is set on the original object before copying, so both it and the copy hold the
            // new position.
            menuItemProcessStepViewEntity.copy(counterValue = index + 1)
        }
    }
}
