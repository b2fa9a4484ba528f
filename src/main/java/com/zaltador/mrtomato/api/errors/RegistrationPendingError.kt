/*
 * An ApiError subtype that passes its optional description to ApiError and also exposes it through
 * the desc property.
 */
package com.zaltador.mrtomato.api.errors

class RegistrationPendingError(val desc: String?) : ApiError(desc)
