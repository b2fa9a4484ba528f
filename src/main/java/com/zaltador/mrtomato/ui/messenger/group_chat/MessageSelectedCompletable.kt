package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object MessageSelectedCompletable: RxHelper.RxCompletable {

    /**
     * Empty completion callback for message selection; holds no state.
     */
    override fun onComplete() {
    }
}
