/*
 * Logs a failed reaction send as an Android error, including the throwable's stack trace.
 */
package com.zaltador.mrtomato.ui.feed2.home

import android.util.Log

import io.reactivex.functions.Consumer

object ReactionErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("ContentFeedItem", "REACTION NOT SENT", e)
    }
}
