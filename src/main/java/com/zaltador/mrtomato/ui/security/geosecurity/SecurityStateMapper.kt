/*
 * Converts an optional restaurant geo-security record into an optional status view entity. It
 * creates a fresh entity Mapper on each call.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import io.reactivex.functions.Function

internal object SecurityStateMapper : Function<Optional<RestaurantGeoSecurity>, Optional<RestaurantGeoSecurityStatusViewEntity>> {
    override fun apply(t: Optional<RestaurantGeoSecurity>): Optional<RestaurantGeoSecurityStatusViewEntity> {
        // An absent record puts null into the result Optional without calling the Mapper.
        return Optional(t.value?.let {
            RestaurantGeoSecurityStatusViewEntity.Mapper().fromEntity(it)
        })
    }

}
