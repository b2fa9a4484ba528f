/*
 * Wraps each coordinate pair in an Observable that emits that same value once, when subscribed,
 * and then completes, unchanged.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object SearchLocationMapper : io.reactivex.functions.Function<LatLng, ObservableSource<out LatLng>> {
    override fun apply(_coordinates: LatLng): ObservableSource<out LatLng> =
        Observable.fromCallable { _coordinates }
}
