/*
 * Pairs a possibly null address name with its coordinates; unlike AddressViewEntity it is not
 * Parcelable.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

data class AddressWithCoordinatesViewEntity(
    var name: String?,
    var coordinates: CoordinatesViewEntity
)
