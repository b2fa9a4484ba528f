/*
 * Wraps each camera position in an Observable that emits that same value once, when subscribed,
 * and then completes; the value is never transformed.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.google.android.gms.maps.model.CameraPosition
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object CameraPositionMapper : io.reactivex.functions.Function<CameraPosition, ObservableSource<out CameraPosition>> {
    override fun apply(_cameraPosition: CameraPosition): ObservableSource<out CameraPosition> =
        Observable.fromCallable { _cameraPosition }
}
