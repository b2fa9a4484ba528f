/*
 * Wraps a possibly null value so it can travel through streams; isEmpty is true only when the
 * value is null, and asOptional builds one from any nullable.
 */
package com.zaltador.mrtomato.api

data class Optional<T>(val value: T?) {
    companion object {
        fun <T> from(value: T): Optional<T> {
            return Optional(value)
        }

        fun <T> empty(): Optional<T> {
            return Optional<T>(null)
        }
    }

    val isEmpty: Boolean
        get() = value == null

    val isNotEmpty: Boolean
        get() = !isEmpty

}

fun <T> T?.asOptional(): Optional<T> =
        if (this != null) Optional(this) else Optional.empty()
