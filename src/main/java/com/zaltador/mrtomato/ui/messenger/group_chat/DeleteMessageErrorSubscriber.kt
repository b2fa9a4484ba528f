/*
 * Error callback for deleting one message that logs the failure, the message's id and chat id, and
 * the throwable.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity
import com.zaltador.mrtomato.utils.Logger

class DeleteMessageErrorSubscriber(private val message: MessengerMessageViewEntity) : RxHelper.RxSubscriber<Throwable> {

    override fun func(e: Throwable) {
        // The error is logged and not rethrown.
        Logger.logErrorMessage("Failed to delete message : ${message.id} chatId:${message.chatId}", e)
    }
}
