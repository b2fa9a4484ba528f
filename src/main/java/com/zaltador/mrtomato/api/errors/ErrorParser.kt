/*
 * Turns failed HTTP responses into typed Throwable subclasses and sorts thrown errors into groups
 * for callers. parseHttpError switches on the status code and, for some codes, reads extra detail
 * from the JSON error body with Gson. When that detail can't be read, it logs the failure and
 * substitutes null, 0 or an empty list. isNetworkError, caRepeatError and isCommonAppError test an
 * exception against fixed sets of types, and the companion's getLocalizedString maps an error to a
 * string resource. The class keeps no state of its own.
 */
package com.zaltador.mrtomato.api.errors

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity
import com.zaltador.mrtomato.api.dao.security.nerwork.RestaurantSecurityStatus
import com.zaltador.mrtomato.utils.JsonUtils
import com.zaltador.mrtomato.utils.Logger

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

class ErrorParser {

    /**
     * Returns the mapped error rather than throwing it. Any status not listed, including every
     * 2xx, becomes a plain Throwable carrying the code. The body is read only for 400, 406, 409,
     * 460, 461 and 511.
     */
    fun parseHttpError(errorCode: Int, errorBody: String): Throwable = when (errorCode) {
        400 -> {
            val jsonObject = JsonUtils.getJsonObject(errorBody)
            // Keys are matched ignoring case
            val code = try {
                // Takes the first entry whose key equals code in any case, so a body of {"CODE":
                // 12} still reaches the availability conflict branch.
                val value = jsonObject.entrySet().firstOrNull { it.key.equals("code", true) }?.value
                    ?: throw JsonUtils.JsonException("No value for code")
                value.asInt
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
                // A missing or non-numeric code is logged and replaced by 0, which matches no
                // branch below and yields a BadRequestError whose message ends in "Code: 0".
                0
            }
            when (code) {
                10 -> PasswordMismatchError("Password Mismatch")
                1 -> InvalidCodeError("Invalid code")
                2 -> DuplicateEmailError("Duplicate email address")
                12 -> AvailabilityConflictError(
                        "Availability Conflict",
                        try {
                            // A missing or unparseable response still produces an
                            // AvailabilityConflictError, only with a null Response after logging.
                            val value = jsonObject.entrySet().firstOrNull { it.key.equals("response", true) }?.value
                                ?: throw JsonUtils.JsonException("No value for response")
                            Gson().fromJson(value, AvailabilityConflictError.Response::class.java)
                        } catch (e: Throwable) {
                            Logger.logErrorMessage(e.message, e)
                            null
                        }
                    )
                14 -> UnavailableRestaurantForRoleError("Unavailable restaurant for role")
                else -> BadRequestError("Unknown network error. Code: $code")
            }
        }
        401 -> SessionExpiredError("Current session expired")
        403 -> UnauthorizedError("Unauthorized")
        404 -> NotFoundError("Not found error. Code: $errorCode")
        // If description is absent, or is a JSON object so that asString fails, the error is
        // logged and status is null.
        406 -> GeoSecurityApiError("Current location blocked", try {
            val value = JsonUtils.getJsonObject(errorBody).entrySet()
                .firstOrNull { it.key.equals("description", true) }?.value
                ?: throw JsonUtils.JsonException("No value for description")
            // The description holds the security status as a JSON string
            Gson().fromJson(value.asString, RestaurantGeoSecurity::class.java)
        } catch (e: Throwable) {
            Logger.logErrorMessage(e.message, e)
            null
        })
        409 -> ItemLinkedError("Data linked to item", try {
            // The whole body is read as a JSON array of dependency items; a body that is not such
            // an array gives an empty list instead.
            val list: ArrayList<ItemLinkedError.DependencyItem> =
                Gson().fromJson(errorBody, object: TypeToken<ArrayList<ItemLinkedError.DependencyItem>>() {}.type)
            list
        } catch (e: Throwable) {
            Logger.logErrorMessage(e.message, e)
            ArrayList<ItemLinkedError.DependencyItem>()
        })
        412 -> AppVersionOutOfDateError("App version out of date")
        423 -> RegistrationPendingError("Registration pending")
        // These two branches parse the body without a try, so a Gson parse failure is thrown out
        // of parseHttpError instead of being logged.
        460 -> PermissionsChangedError("User permissions changed", Gson().fromJson(errorBody, UserInfo::class.java))
        461 -> LanguageChangedError("Locale changed", Gson().fromJson(errorBody, UserInfo::class.java))
        302 -> UserDeletedError("User deleted")
        500 -> InternalServerError("Internal server error")
        // Handles description the same way as the 406 branch, but reads it into a network status
        // instead of a geo one.
        511 -> NetworkBlockedError("Network blocked", try {
            val value = JsonUtils.getJsonObject(errorBody).entrySet()
                .firstOrNull { it.key.equals("description", true) }?.value
                ?: throw JsonUtils.JsonException("No value for description")
            // The description holds the security status as a JSON string
            Gson().fromJson(value.asString, RestaurantSecurityStatus::class.java)
        } catch (e: Throwable) {
            Logger.logErrorMessage(e.message, e)
            null
        })
        503 -> ServerUnavailableError("Server unavailable")
        else -> Throwable("Unknown network error. Code: $errorCode")
    }

    /**
     * A null argument fails every is check and returns false.
     */
    fun isNetworkError(ex: Throwable?): Boolean {
        return ex is SocketTimeoutException
                || ex is UnknownHostException
                || ex is ConnectException
    }

    @Synchronized
    fun caRepeatError(ex: Throwable): Boolean {
        return ex is JsonSyntaxException
                || ex is HttpException
                || ex is NSNoNetworkError
                || ex is LanguageChangedError
                || isNetworkError(ex)
    }

    /**
     * Covers the errors parseHttpError builds for 401, 302, 406, 412, 423, 460, 461 and 511, plus
     * RestaurantChangedError; null returns false.
     */
    @Synchronized
    fun isCommonAppError(ex: Throwable?): Boolean {
        return ex is SessionExpiredError
                || ex is AppVersionOutOfDateError
                || ex is NetworkBlockedError
                || ex is RegistrationPendingError
                || ex is PermissionsChangedError
                || ex is LanguageChangedError
                || ex is GeoSecurityApiError
                || ex is UserDeletedError
                || ex is RestaurantChangedError
    }

    companion object {
        @Synchronized
        fun getLocalizedString(context: Context?, throwable: Throwable?): String? =
            context?.resources?.run {
                when {
                    throwable is DuplicateEmailError -> getString(R.string.ERROR_DUPLICATE_EMAIL)
                    throwable is InvalidCodeError -> getString(R.string.ERROR_INVALID_INVITATION_CODE)
                    throwable is SessionExpiredError -> getString(R.string.ERROR_SESSION_EXPIRED)
                    throwable is UnauthorizedError -> getString(R.string.ERROR_DENIED)
                    throwable is ItemLinkedError -> ""

                    throwable is AppVersionOutOfDateError -> getString(R.string.ERROR_APP_VERSION_OUT_OF_DATE)
                    throwable is RegistrationPendingError -> getString(R.string.ERROR_REGISTRATION_PENDING)

                    throwable is RestaurantChangedError || throwable is InternalServerError -> getString(R.string.ERROR_SERVER_INTERNAL)
                    throwable is NSNoNetworkError || throwable is ServerUnavailableError -> getString(R.string.ERROR_SERVER_UNAVAILABLE)
                    throwable is NetworkBlockedError -> getString(R.string.ERROR_NETWOR_BLOCKED)
                    throwable is UnavailableRestaurantForRoleError -> context.getString(R.string.ERROR_UNAVAILABLE_RESTAURANT_FOR_ROLE)
                    else -> getString(R.string.ERROR_UNKNOWN)
                }
            }
    }
}
