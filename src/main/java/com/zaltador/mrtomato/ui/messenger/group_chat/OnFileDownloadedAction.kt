/*
 * RxJava Action singleton whose run method performs no work at all.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import io.reactivex.functions.Action

object OnFileDownloadedAction: Action {
    override fun run() {
    }
}
