/*
 * Base throwable for API failures, with integer error codes in its companion. Two instances are
 * equal when their messages match, whatever their subclass or cause, and the hash uses only the
 * message, so equal errors hash alike.
 */
package com.zaltador.mrtomato.api.errors

open class ApiError @JvmOverloads constructor(
    override var message: String? = null,
    override val cause: Throwable? = null
) : Throwable(message, cause) {

    override fun equals(other: Any?) = other === this
            || other is ApiError
            && message == other.message

    override fun hashCode() =
        if (message != null) 17 * 31 + (message?.hashCode() ?: 0) else 17

    companion object {
        const val ERROR_CODE_INVALID_INVITATION_CODE = 1

        const val ERROR_CODE_DUPLICATE_EMAIL = 2

        const val ERROR_CODE_PASSWORD_MISMATCH = 10

        const val ERROR_CODE_AVAILABILITY_CONFLICT = 12

        const val ERROR_CODE_UNAVAILABLE_RESTAURANT_FOR_ROLE = 14
    }
}
