/*
 * On each camera movement step, publishes the camera position and its target coordinates into the
 * fragment's two subjects, just as the idle listener does.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.google.android.gms.maps.GoogleMap

internal class CameraMoveListener(
    private val map: GoogleMap,
    private val fragment: GeoSecuritySettingsFragment
) : GoogleMap.OnCameraMoveListener {
    override fun onCameraMove() {
        fragment._onMapCameraPositionChangeSubject.onNext(map.cameraPosition)
        fragment._onSearchLocationChangeSubject.onNext(map.cameraPosition.target)
    }
}
