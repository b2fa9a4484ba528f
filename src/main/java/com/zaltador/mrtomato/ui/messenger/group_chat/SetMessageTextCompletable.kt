/*
 * Singleton RxHelper completion handler; onComplete performs no work at all.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object SetMessageTextCompletable: RxHelper.RxCompletable {

    override fun onComplete() {
    }
}
