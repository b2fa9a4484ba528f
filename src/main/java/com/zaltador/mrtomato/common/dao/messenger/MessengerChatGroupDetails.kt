/*
 * Holds a chat group with its full member list; it has the same fields as MessengerChatGroup,
 * except that members replaces membersCount.
 */
package com.zaltador.mrtomato.common.dao.messenger

import com.zaltador.mrtomato.api.dao.MediaFileObject

/**
 * Every property has a default, so an instance can be created with no arguments and filled in
 * through its mutable vars.
 */
data class MessengerChatGroupDetails(
    var id: String = "",
    var name: String = "",
    var mediaFile: MediaFileObject? = null,
    var isPinned: Boolean = false,
    var isGroupChat: Boolean = false,
    var isDefault: Boolean = false,
    var createdByUserId: Int = 0,
    var messages: List<MessengerMessage> = listOf(),
    var members: List<MessengerChatMember> = listOf()
)
