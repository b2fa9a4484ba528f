package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

object ReloadUserInfoOnError : RxHelper.RxSubscriber<Throwable> {
    /**
     * The throwable is not logged; the message matches the success case.
     */
    override fun func(t: Throwable) {
        Logger.logDebugMessage("RELOAD user info")
    }
}
