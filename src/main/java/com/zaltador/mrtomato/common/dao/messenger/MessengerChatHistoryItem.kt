/*
 * Pairs a chat id with its messages; as a plain class, it gets no data-class equality or copy.
 */
package com.zaltador.mrtomato.common.dao.messenger

class MessengerChatHistoryItem(
    var chatId: String = "",
    var messages: List<MessengerMessage> = listOf()
)
