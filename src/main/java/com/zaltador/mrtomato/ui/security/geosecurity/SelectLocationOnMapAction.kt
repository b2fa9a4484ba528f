/*
 * Zero-argument callback that forwards to the view model's onSelectLocationOnMap.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

internal class SelectLocationOnMapAction(
    private val model: GeoSecuritySettingsViewModel
) : () -> Unit {
    override fun invoke() {
        model.onSelectLocationOnMap()
    }
}
