/*
 * Callback that forwards a chosen place entity to the view model's onPlaceSelected, so callers can
 * hold it as a plain function.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlaceViewEntity

internal class PlaceSelectedAction(
    private val model: GeoSecuritySettingsViewModel
) : (PlaceViewEntity) -> Unit {
    override fun invoke(place: PlaceViewEntity) {
        model.onPlaceSelected(place)
    }
}
