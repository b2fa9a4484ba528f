/*
 * Builds the geo-security settings view model from the app-wide session and the given
 * SavedStateHandle; the application instance must already exist.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.TomatoApp

internal object GeoSecuritySettingsViewModelCreator : (SavedStateHandle) -> GeoSecuritySettingsViewModel {
    override fun invoke(handle: SavedStateHandle): GeoSecuritySettingsViewModel =
        GeoSecuritySettingsViewModel(TomatoApp.getInstance().session, handle)
}
