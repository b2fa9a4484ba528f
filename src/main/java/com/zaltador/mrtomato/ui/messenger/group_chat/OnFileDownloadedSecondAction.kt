/*
 * RxJava Action singleton; run has an empty body and does nothing.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import io.reactivex.functions.Action

object OnFileDownloadedSecondAction: Action {
    override fun run() {
    }
}
