/*
 * Reads the location state passed in the fragment arguments, republishes it as an event and, on
 * apply, emits one of two one-shot events depending on whether location services are enabled.
 */
package com.zaltador.mrtomato.ui.security.dialog.location_permissions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle

class LocationPermissionsDisabledDialogViewModel(handle: SavedStateHandle) : BaseViewModel() {

    // in
    private val _locationState = handle.getLiveData("KEY_LOCATION_STATE", LocationStateBundle())

    // on
    private val _onEnableLocationServiceAction = EventMutableLiveDataVoid()
    private val _onEnableLocationPermissionsAction = EventMutableLiveDataVoid()

    // out
    val onLocationStateEvent = _locationState.map { Event(it, true) }
    val onEnableLocationServiceEvent = _onEnableLocationServiceAction.asEventLiveData()
    val onEnableLocationPermissionsEvent = _onEnableLocationPermissionsAction.asEventLiveData()

    fun onApply() {
        // Does nothing while the state is null. With services off it asks for services first;
        // otherwise it asks for permissions.
        _locationState.value?.let {
            if (!it.isLocationServicesEnabled) _onEnableLocationServiceAction.call()
            else _onEnableLocationPermissionsAction.call()
        }
    }
}
