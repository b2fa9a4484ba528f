/*
 * An ApiError subtype that passes its nullable description to ApiError and keeps it as a readable
 * description property.
 */
package com.zaltador.mrtomato.api.errors

class UserDeletedError(val description: String?) : ApiError(description)
