/*
 * Holds one geographic point as a pair of latitude and longitude values.
 */
package com.zaltador.mrtomato.model.geolocation

data class LocationEntity(
    val latitude: Double,
    val longitude: Double
)
