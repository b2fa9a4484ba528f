package com.zaltador.mrtomato.model.geolocation

/**
 * A human-readable address and the coordinates it stands for.
 */
data class LocationAddress(
    val name: String,
    val location: LocationEntity
)
