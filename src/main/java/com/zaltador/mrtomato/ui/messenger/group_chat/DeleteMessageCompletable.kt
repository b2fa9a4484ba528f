/*
 * Completion callback for deleting one message; its only action is a debug log naming the
 * message's id and chat id.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity
import com.zaltador.mrtomato.utils.Logger

/**
 * The message is captured at construction so the log line can identify it.
 */
class DeleteMessageCompletable(private val message: MessengerMessageViewEntity) : RxHelper.RxCompletable {

    override fun onComplete() {
        Logger.logDebugMessage("Deleting message : ${message.id} chatId:${message.chatId}")
    }
}
