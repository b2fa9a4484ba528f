/*
 * Observes a radius source and rebuilds the target MediatorLiveData through buildAddress from the
 * enabled flag plus the selected address, radius and coordinates.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RadiusViewEntity
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda3<T>(private val applyTarget: MediatorLiveData<Any?>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<RadiusViewEntity?> {

    /**
     * Takes the radius from _selectedRadius rather than from it, so the output does not depend on
     * which source fired.
     */
    override fun onChanged(it: RadiusViewEntity?) {
        applyTarget.value = owner.buildAddress(
            owner._isGeoSecurityEnabled.value.orFalse(),
            owner._selectedAddressWithCoordinates.value,
            owner._selectedRadius.value,
            owner._selectedCoordinates.value
        )
    }

}
