/*
 * Writes debug, warning and error messages to Android's log under one shared tag; a null message
 * is dropped, and for errors the throwable is then not logged either.
 */
package com.zaltador.mrtomato.utils

import android.util.Log

class Logger {

    companion object {
        const val APP_LOG_TAG = "MR_TOMATO_LOG"

        fun logDebugMessage(msg: String?) {
            msg?.let {
                Log.d(APP_LOG_TAG, it)
            }
        }

        fun logWarningMessage(msg: String?) {
            msg?.let {
                Log.w(APP_LOG_TAG, it)
            }
        }

        fun logErrorMessage(msg: String?, throwable: Throwable?) {
            msg?.let {
                Log.e(APP_LOG_TAG, it, throwable)
            }
        }
    }
}
