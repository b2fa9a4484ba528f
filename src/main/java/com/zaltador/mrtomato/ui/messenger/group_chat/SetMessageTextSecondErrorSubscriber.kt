/*
 * Singleton RxHelper error handler whose func discards the throwable without any logging.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object SetMessageTextSecondErrorSubscriber: RxHelper.RxSubscriber<Throwable> {

    override fun func(e: Throwable) {
    }
}
