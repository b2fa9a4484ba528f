/*
 * Singleton RxHelper error handler whose func drops the throwable silently.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object SendMessageFailedSubscriber: RxHelper.RxSubscriber<Throwable> {

    override fun func(e: Throwable) {
    }
}
