/*
 * Error built by ErrorParser when a 400 response has code 10.
 */
package com.zaltador.mrtomato.api.errors

class PasswordMismatchError(desc: String?) : ApiError(desc)
