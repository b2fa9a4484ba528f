/*
 * An ApiError subtype that passes its nullable description to ApiError and also keeps it in a
 * public description property.
 */
package com.zaltador.mrtomato.api.errors

class SessionExpiredError(val description: String?) : ApiError(description)
