/*
 * ApiError subtype told apart by type alone; the description becomes its message.
 */
package com.zaltador.mrtomato.api.errors

class DuplicateEmailError(
    desc: String
) : ApiError(desc) {
}
