/*
 * Pairs a message id with its timestamp; empty() builds a placeholder instance.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.entity

data class MessageEvent(
    val messageId: String,
    val messageTimestamp: Long
) {

    companion object {

        fun empty() = MessageEvent(messageId = "", messageTimestamp = -1)
    }
}
