/*
 * ApiError subtype that keeps its description in desc and as message.
 */
package com.zaltador.mrtomato.api.errors

class AppVersionOutOfDateError(
    val desc: String
) : ApiError(desc) {
}
