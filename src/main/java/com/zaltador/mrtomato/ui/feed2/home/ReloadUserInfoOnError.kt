package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

object ReloadUserInfoOnError : RxHelper.RxSubscriber<Throwable> {
    /**
     * Writes a debug message that includes the throwable.
     */
    override fun func(t: Throwable) {
        Logger.logDebugMessage("RELOAD user info failed: $t")
    }
}
