/*
 * Singleton RxHelper completion handler; onComplete writes the same fixed debug message on every
 * call.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

object LoadHistoryLogCompletable: RxHelper.RxCompletable {

    override fun onComplete() {
        Logger.logDebugMessage("On hub connected")
    }
}
