/*
 * An ApiError subtype that only forwards an optional description to ApiError and stores no
 * property of its own.
 */
package com.zaltador.mrtomato.api.errors

class UnavailableRestaurantForRoleError(desc: String?) : ApiError(desc)
