/*
 * Error built by ErrorParser when a 400 response has code 1.
 */
package com.zaltador.mrtomato.api.errors

class InvalidCodeError(desc: String?): ApiError(desc)
