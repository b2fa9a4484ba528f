/*
 * Maps an optional looked-up address to an optional address view entity. It pairs the address name
 * with the coordinates given at construction.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.geolocation.LocationAddress
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressWithCoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import io.reactivex.functions.Function

internal class AddressByCoordinatesMapper(
    private val coordinates: CoordinatesViewEntity
) : Function<Optional<LocationAddress>, Optional<AddressWithCoordinatesViewEntity>> {
    override fun apply(it: Optional<LocationAddress>): Optional<AddressWithCoordinatesViewEntity> {
        return Optional(
            it.value?.let {
                AddressWithCoordinatesViewEntity(
                    it.name,
                    CoordinatesViewEntity(coordinates.latitude, coordinates.longitude)
                )
            }
        )
    }
}
