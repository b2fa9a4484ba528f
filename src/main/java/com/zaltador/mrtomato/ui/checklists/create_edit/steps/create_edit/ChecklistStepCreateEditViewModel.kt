/*
 * Backs a screen that creates a checklist step or edits an existing one, keeping the step, name,
 * description and media in a SavedStateHandle so they survive process death. Mediators copy the
 * passed-in step's fields into the editable values once, then mirror user edits. The view observes
 * the exposed LiveData and calls the on* handlers. onApply trims and validates the name, writes
 * the fields into the step (or a new one) and emits it with its position.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit.data.ChecklistStepResultBundle
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class ChecklistStepCreateEditViewModel(handle: SavedStateHandle) : BaseViewModel() {

    companion object {

        private const val KEY_MEDIA_OBJECT = "KEY_MEDIA_OBJECT"
        private const val KEY_NAME = "KEY_NAME"
        private const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
    }

    /**
     * Defaults to 0 when the key is absent.
     */
    private val stepPosition: Int = handle.get<Int>("KEY_CHECKLIST_STEP_POSITION") ?: 0

    private val _step: MutableLiveData<CheckListStepViewEntity?> = handle.getLiveData<CheckListStepViewEntity?>("KEY_CHECKLIST_STEP")

    private val _mediaObject = handle.getLiveData<MediaObject?>(KEY_MEDIA_OBJECT)
    private val _name = handle.getLiveData<String?>(KEY_NAME)
    private val _description = handle.getLiveData<String?>(KEY_DESCRIPTION)

    private val _setNameError = EventMutableLiveData<Int>()

    private val _onExit = EventMutableLiveDataVoid()
    private val _onApplySuccess = EventMutableLiveData<ChecklistStepResultBundle>()

    /**
     * True only when a step was passed in; a null step means create mode.
     */
    private val _isEditModeMediator = MediatorLiveData<Boolean>().apply {
        addSource(_step) {
            value = it != null
        }
    }

    private val _mediaObjectMediator = MediatorLiveData<MediaObject?>().apply {
        addSource(_mediaObject) {
            value = it
        }

        // Copies the step's media only if no value was saved yet, so a restored user choice is not
        // overwritten. Removing the source makes this seeding run once.
        addSource(_step) {
            if (_mediaObject.value == null) {
                _mediaObject.value = it?.mediaFile
            }

            removeSource(_step)
        }
    }

    private val _nameMediator = MediatorLiveData<String?>().apply {
        addSource(_name) {
            value = it
        }

        addSource(_step) {
            if (_name.value == null) {
                _name.value = it?.name
            }

            removeSource(_step)
        }
    }

    private val _descriptionMediator = MediatorLiveData<String?>().apply {
        addSource(_description) {
            value = it
        }

        addSource(_step) {
            if (_description.value == null) {
                _description.value = it?.description
            }

            removeSource(_step)
        }
    }

    /**
     * Optional lets a null media still reach observers as an event.
     */
    val mediaObject: LiveData<Event<Optional<MediaObject>>> = _mediaObjectMediator.map {
        Event(Optional(it), true)
    }

    val onNameChangedEvent: LiveData<String?> = _nameMediator.asLiveData()
    val onDescriptionChangedEvent: LiveData<String?> = _descriptionMediator.asLiveData()

    val setNameError: EventLiveData<Int> = _setNameError.asEventLiveData()

    val isEditMode: LiveData<Boolean> = _isEditModeMediator.asLiveData()

    val onApplySuccess: EventLiveData<ChecklistStepResultBundle> = _onApplySuccess.asEventLiveData()
    val onExitAction: EventLiveDataVoid = _onExit.asEventLiveData()


    fun onNewMediaSelected(uri: Uri) {
        _mediaObject.value = MediaObject(uri = uri)
    }

    fun onNameChanged(name: String) {
        _name.value = name
    }

    fun onDescriptionChanged(description: String) {
        _description.value = description
    }

    fun onApply() {
        // A null name becomes empty, so an untouched field fails validation; "  " trims to "" and
        // is rejected too.
        val name = _name.value?.trim().orEmpty()

        if (validate(name)) {
            // Mutates the existing step object in edit mode; a fresh entity is built only in
            // create mode.
            val step = _step.value ?: CheckListStepViewEntity()

            step.apply {
                this.name = name
                // Description is always overwritten, even with null, while a null media below
                // leaves the step's existing mediaFile untouched.
                description = _description.value?.trim()

                _mediaObject.value?.let {
                    mediaFile = it
                }
            }

            // Emits only after validation passed, carrying the position read from the saved state.
            _onApplySuccess.call(ChecklistStepResultBundle(stepPosition, step))
        }
    }

    private fun validate(name: String): Boolean {
        val nameIsEmpty = name.isEmpty()

        // 1 signals an empty name, 0 clears the error
        _setNameError.call(if (nameIsEmpty) 1 else 0)

        // True when the trimmed name has at least one character.
        return nameIsEmpty.not()
    }

    fun onExit() {
        // Only emits a one-shot exit event; no field is saved or cleared here.
        _onExit.call()
    }

}
