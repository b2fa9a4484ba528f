/*
 * Pairs a list of coordinate entities with a list of radius entities in one read-only holder;
 * their sizes are not checked against each other.
 */
package com.zaltador.mrtomato.ui.security.dialog.location_disabled.entity

import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RadiusViewEntity

class CoordinatesWithRadiusBounds(
    val coordinatesList: List<CoordinatesViewEntity>,
    val radiusList: List<RadiusViewEntity>
)
