/*
 * Flat-map function that wraps one coordinates value in an Observable that emits exactly that
 * value and then completes.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object CoordinatesToObservable : Function<CoordinatesViewEntity, ObservableSource<out CoordinatesViewEntity>> {
    override fun apply(t: CoordinatesViewEntity): ObservableSource<out CoordinatesViewEntity> {
        return Observable.just(t)
    }
}
