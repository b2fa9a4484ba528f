/*
 * When the map camera settles, pushes the current camera position and its centre coordinates into
 * two subjects held by the fragment.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.google.android.gms.maps.GoogleMap

internal class CameraIdleListener(
    private val map: GoogleMap,
    private val fragment: GeoSecuritySettingsFragment
) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        fragment._onMapCameraPositionChangeSubject.onNext(map.cameraPosition)
        fragment._onSearchLocationChangeSubject.onNext(map.cameraPosition.target)
    }
}
