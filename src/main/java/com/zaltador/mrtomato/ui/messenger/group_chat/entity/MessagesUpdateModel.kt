/*
 * Couples a list of message entities with a State naming what caused the update, such as first
 * load, history, a new message, a deletion, an edit or read status.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.entity

import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity

data class MessagesUpdateModel(val items: List<MessengerMessageViewEntity>, val state: State) {
    enum class State {
        INITIAL,
        HISTORY_UPDATE,
        RECEIVED_OUTCOMING_MESSAGE,
        RECEIVED_INCOMING_MESSAGE,
        DELETED_MESSAGE,
        UPDATED_MESSAGE,
        MESSAGES_READED_STATE_UPDATED
    }
}
