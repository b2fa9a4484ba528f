/*
 * Singleton RxHelper completion handler whose onComplete takes no action.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object DownloadFileCompletable: RxHelper.RxCompletable {

    override fun onComplete() {
    }
}
