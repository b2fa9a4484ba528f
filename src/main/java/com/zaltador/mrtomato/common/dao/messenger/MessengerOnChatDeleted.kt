/*
 * Carries only the id of a deleted chat as a data value.
 */
package com.zaltador.mrtomato.common.dao.messenger

data class MessengerOnChatDeleted(
        var chatId: String
)
