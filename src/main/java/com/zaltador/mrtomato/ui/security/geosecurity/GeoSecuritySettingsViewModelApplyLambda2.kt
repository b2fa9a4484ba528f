/*
 * Observes an address source and, on each change, sets the target MediatorLiveData to buildAddress
 * over the enabled flag and the selected address, radius and coordinates, mirroring
 * GeoSecuritySettingsViewModelApplyLambda1.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressWithCoordinatesViewEntity
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda2<T>(private val applyTarget: MediatorLiveData<Any?>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<AddressWithCoordinatesViewEntity?> {

    /**
     * it is unused; if one field changes before the others are set, buildAddress receives their
     * current values, which may still be null.
     */
    override fun onChanged(it: AddressWithCoordinatesViewEntity?) {
        applyTarget.value = owner.buildAddress(
            owner._isGeoSecurityEnabled.value.orFalse(),
            owner._selectedAddressWithCoordinates.value,
            owner._selectedRadius.value,
            owner._selectedCoordinates.value
        )
    }

}
