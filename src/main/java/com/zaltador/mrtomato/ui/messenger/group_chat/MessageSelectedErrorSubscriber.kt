package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object MessageSelectedErrorSubscriber: RxHelper.RxSubscriber<Throwable> {

    /**
     * Receives the selection error and takes no action on it.
     */
    override fun func(e: Throwable) {
    }
}
