/*
 * Singleton RxHelper error handler that discards the throwable without logging it.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object RemoveAttachmentErrorSubscriber: RxHelper.RxSubscriber<Throwable> {

    override fun func(e: Throwable) {
    }
}
