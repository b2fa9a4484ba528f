/*
 * Writes the error's localized message to the debug log under a fixed tag; nothing is logged when
 * the error or its message is null.
 */
package com.zaltador.mrtomato.ui.feed2.home

import android.util.Log

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

internal object QuestionAnswerErrorSubscriber : RxHelper.RxSubscriber<Throwable?> {
    override fun func(t: Throwable?) {
        t?.localizedMessage?.let { Log.d("RestaurantFeedPresenter", it) }
    }
}
