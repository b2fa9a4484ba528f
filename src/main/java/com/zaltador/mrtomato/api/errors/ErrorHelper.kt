/*
 * Classifies throwables from network calls and maps error ids to string resources, falling back to
 * R.string.ERROR_UNKNOWN when localizedCodes has no entry. caRepeatError builds on isNetworkError.
 */
package com.zaltador.mrtomato.api.errors

import android.content.Context

import com.google.gson.JsonSyntaxException
import com.zaltador.mrtomato.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap

import retrofit2.HttpException

object ErrorHelper {

    private val localizedCodes: HashMap<Int, Int> = HashMap()

    fun getLocalizedStringResource(errorId: Int): Int {
        val value = localizedCodes.get(errorId)
        return value ?: R.string.ERROR_UNKNOWN
    }

    fun getLocalizedString(context: Context, throwable: Throwable) {

    }

    @Synchronized
    fun isNetworkError(ex: Throwable): Boolean {
        return (ex is SocketTimeoutException) or (ex is UnknownHostException) or (ex is ConnectException)
    }

    @Synchronized
    fun caRepeatError(ex: Throwable): Boolean {
        val isNetworkError = isNetworkError(ex)
        val isJsonParageError = ex is JsonSyntaxException
        val isServerError = ex is HttpException
        val isNoNetworkError = ex is NSNoNetworkError
        // True for a socket timeout, unknown host or connection failure, a Gson syntax error, any
        // Retrofit HttpException or an NSNoNetworkError; a 500 response's HttpException returns
        // true.
        return isNetworkError or isJsonParageError or isServerError or isNoNetworkError
    }
}
