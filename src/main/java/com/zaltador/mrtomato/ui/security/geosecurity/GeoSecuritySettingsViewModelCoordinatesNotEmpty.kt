/*
 * RxJava predicate that passes coordinates only when isEmpty reports false, so a filter drops
 * empty ones.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import io.reactivex.functions.Predicate

internal object GeoSecuritySettingsViewModelCoordinatesNotEmpty : Predicate<CoordinatesViewEntity> {
    override fun test(it: CoordinatesViewEntity): Boolean = !it.isEmpty()
}
