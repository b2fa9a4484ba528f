/*
 * Wraps the chat group list carried under the JSON key "chats".
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName

data class MessengerChatGroupsRest(
    @SerializedName("chats") var chats: List<MessengerChatGroupRest> = emptyList(),
)
