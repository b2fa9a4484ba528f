/*
 * Observes an address source and, on each change, recomputes the target MediatorLiveData with
 * buildAddress from the enabled flag, the search address and coordinates, and the selected radius.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressWithCoordinatesViewEntity
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda10<T>(private val applyTarget: MediatorLiveData<Any?>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<AddressWithCoordinatesViewEntity?> {

    /**
     * Only the owner's current fields matter, not it, so every registered source gives the same
     * output.
     */
    override fun onChanged(it: AddressWithCoordinatesViewEntity?) {
        applyTarget.value = owner.buildAddress(
            owner._isGeoSecurityEnabled.value.orFalse(),
            owner._searchAddressWithCoordinates.value,
            owner._selectedRadius.value,
            owner._searchCoordinates.value
        )
    }

}
