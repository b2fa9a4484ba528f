/*
 * Singleton RxHelper completion handler; onComplete is empty and does nothing.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object EditMessageCanceledCompletable: RxHelper.RxCompletable {

    override fun onComplete() {
    }
}
