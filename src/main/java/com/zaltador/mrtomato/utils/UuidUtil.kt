/*
 * Returns a random version 4 UUID in its standard 36-character text form.
 */
package com.zaltador.mrtomato.utils

import java.util.UUID

object UuidUtil {

    fun generateUUID(): String {
        return UUID.randomUUID().toString()
    }
}
