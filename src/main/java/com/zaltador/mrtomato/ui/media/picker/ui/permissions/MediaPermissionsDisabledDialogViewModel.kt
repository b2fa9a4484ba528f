/*
 * Holds the requested permission type, restored from the saved-state key "permission_type", and
 * turns an allow action into a one-shot event that carries that type. The fragment observes both
 * streams: one to set its text and one to report the result.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.permissions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class MediaPermissionsDisabledDialogViewModel(handle: SavedStateHandle) : BaseViewModel() {

    private val _permissionType: MutableLiveData<String> = handle.getLiveData<String>("permission_type")

    private val _onEnablePermissionsAction = EventMutableLiveData<String>()

    val permissionTypeChanged: LiveData<String> = _permissionType.asLiveData()

    val onEnablePermissionsEvent: EventLiveData<String> = _onEnablePermissionsAction.asEventLiveData()

    fun onApply() {
        // If the argument is missing, the value is null and no event is sent, so the dialog stays
        // open.
        _permissionType.value?.also {
            _onEnablePermissionsAction.call(it)
        }
    }
}
