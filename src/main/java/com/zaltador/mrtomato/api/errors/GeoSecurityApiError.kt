/*
 * Error for HTTP 406, holding the parsed geo security status or null.
 */
package com.zaltador.mrtomato.api.errors

import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity

class GeoSecurityApiError(
    description: String?,
    val status: RestaurantGeoSecurity?
) : ApiError(description)
