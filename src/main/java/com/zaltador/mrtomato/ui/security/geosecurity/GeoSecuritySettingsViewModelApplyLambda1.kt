/*
 * Observes a Boolean source and, on each change, rebuilds the target MediatorLiveData from the
 * owner's enabled flag and selected address, radius and coordinates via buildAddress.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda1<T>(private val applyTarget: MediatorLiveData<Any?>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<Boolean?> {

    /**
     * Ignores it and rereads every input from the owner instead.
     */
    override fun onChanged(it: Boolean?) {
        applyTarget.value = owner.buildAddress(
            owner._isGeoSecurityEnabled.value.orFalse(),
            owner._selectedAddressWithCoordinates.value,
            owner._selectedRadius.value,
            owner._selectedCoordinates.value
        )
    }

}
