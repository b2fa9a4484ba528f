/*
 * Singleton RxHelper completion handler whose onComplete body is empty.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object EditMessageCompletable: RxHelper.RxCompletable {

    override fun onComplete() {
    }
}
