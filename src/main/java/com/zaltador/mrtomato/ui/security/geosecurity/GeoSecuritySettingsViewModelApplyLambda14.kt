/*
 * Recomputes the target Boolean as edit-enabled and ready-to-react-to-map-coordinates, the same
 * rule as GeoSecuritySettingsViewModelApplyLambda13, on every change of its source.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda14<T>(private val applyTarget: MediatorLiveData<Boolean>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {
        // The emitted value is ignored; both flags are reread from the owner.
        applyTarget.value = owner._isEditEnabled.value.orFalse() &&
                owner._isReadyToReactOnCoordinatesChangesFromMap.value.orFalse()
    }

}
