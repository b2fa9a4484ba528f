/*
 * Observes a coordinates source and, on each change, writes buildAddress's result for the enabled
 * flag and selected address, radius and coordinates into the target MediatorLiveData.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda4<T>(private val applyTarget: MediatorLiveData<Any?>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<CoordinatesViewEntity?> {

    /**
     * Coordinates come from _selectedCoordinates; it only triggers the recomputation.
     */
    override fun onChanged(it: CoordinatesViewEntity?) {
        applyTarget.value = owner.buildAddress(
            owner._isGeoSecurityEnabled.value.orFalse(),
            owner._selectedAddressWithCoordinates.value,
            owner._selectedRadius.value,
            owner._selectedCoordinates.value
        )
    }

}
