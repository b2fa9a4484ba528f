/*
 * Holds a summary of one chat group as a mutable data class, giving a member count rather than the
 * members themselves.
 */
package com.zaltador.mrtomato.common.dao.messenger

import com.zaltador.mrtomato.api.dao.MediaFileObject

/**
 * Every property has a default, so the group can be built with no arguments and filled in
 * afterwards.
 */
data class MessengerChatGroup(
    var id: String = "",
    var name: String = "",
    var mediaFile: MediaFileObject? = null,
    var isPinned: Boolean = false,
    var isGroupChat: Boolean = false,
    var isDefault: Boolean = false,
    var createdByUserId: Int = 0,
    var messages: List<MessengerMessage> = listOf(),
    var membersCount: Int = 0
)
