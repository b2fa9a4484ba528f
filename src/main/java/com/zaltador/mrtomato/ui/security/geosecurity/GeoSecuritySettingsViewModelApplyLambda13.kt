/*
 * Keeps the target MediatorLiveData true only while both the edit flag and the map-readiness flag
 * are true, recomputing on each Boolean change.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.utils.orFalse

internal class GeoSecuritySettingsViewModelApplyLambda13<T>(private val applyTarget: MediatorLiveData<Boolean>,
                                             private val owner: GeoSecuritySettingsViewModel
) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {
        // && short-circuits, so the readiness flag is not read when editing is off.
        applyTarget.value = owner._isEditEnabled.value.orFalse() &&
                owner._isReadyToReactOnCoordinatesChangesFromMap.value.orFalse()
    }

}
