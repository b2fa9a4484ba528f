/*
 * Observes a Boolean source and recomputes the search-side address in the target MediatorLiveData
 * with buildAddress, using the search address and coordinates but the selected radius.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda9<T>(private val applyTarget: MediatorLiveData<Any?>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<Boolean?> {

    /**
     * it is unused; every input is reread from the owner here.
     */
    override fun onChanged(it: Boolean?) {
        applyTarget.value = owner.buildAddress(
            owner._isGeoSecurityEnabled.value.orFalse(),
            owner._searchAddressWithCoordinates.value,
            owner._selectedRadius.value,
            owner._searchCoordinates.value
        )
    }

}
