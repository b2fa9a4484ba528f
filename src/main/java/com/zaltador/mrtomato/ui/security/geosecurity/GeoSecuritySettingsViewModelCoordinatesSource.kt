/*
 * RxJava mapping function that turns each coordinates value into a one-item Observable, which
 * emits that value and then completes, for use with flattening operators.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object GeoSecuritySettingsViewModelCoordinatesSource : Function<CoordinatesViewEntity,
        ObservableSource<out CoordinatesViewEntity>> {
    override fun apply(_coordinates: CoordinatesViewEntity): ObservableSource<out CoordinatesViewEntity> {
        return Observable.just(_coordinates)
    }
}
