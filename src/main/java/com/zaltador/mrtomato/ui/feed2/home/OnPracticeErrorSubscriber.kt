/*
 * Logs the error's localized message at debug level under a fixed tag; a null error or null
 * message logs nothing.
 */
package com.zaltador.mrtomato.ui.feed2.home

import android.util.Log

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object OnPracticeErrorSubscriber : RxHelper.RxSubscriber<Throwable?> {
    override fun func(t: Throwable?) {
        t?.localizedMessage?.let { Log.d("RestaurantFeedPresenter", it) }
    }
}
