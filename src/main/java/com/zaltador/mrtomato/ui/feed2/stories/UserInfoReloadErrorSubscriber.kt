package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

object UserInfoReloadErrorSubscriber : RxHelper.RxSubscriber<Throwable> {
    /**
     * Writes a debug message that includes the throwable.
     */
    override fun func(value: Throwable?) {
        Logger.logDebugMessage("RELOAD user info failed: $value")
    }
}
