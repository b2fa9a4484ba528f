/*
 * Carries a chat group summary between Gson JSON and the MessengerChatGroup entity, holding a
 * member count instead of a member list. Its Mapper copies scalar fields directly and converts
 * each message through MessengerMessageRest.Mapper in both directions. systemAccessLevel is not
 * mapped in either direction.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup

/**
 * Every parameter has a default, so JSON missing "systemAccessLevel" yields
 * Permissions.SystemAccessLevelType.Restaurant.
 */
data class MessengerChatGroupRest(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("mediaFile")
    var mediaFile: MediaFileObject? = null,
    @SerializedName("isPinned")
    var isPinned: Boolean = false,
    @SerializedName("isGroupChat")
    var isGroupChat: Boolean = false,
    @SerializedName("isDefault")
    var isDefault: Boolean = false,
    @SerializedName("createdByUserId")
    var createdByUserId: Int = 0,
    @SerializedName("messages")
    var messages: List<MessengerMessageRest> = listOf(),
    @SerializedName("membersCount")
    var membersCount: Int = 0,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) {
    class Mapper : BaseEntityMapper<MessengerChatGroup, MessengerChatGroupRest> {
        /**
         * systemAccessLevel is not passed, so every result carries the Restaurant default. With 2
         * messages and membersCount 5, the result holds 2 converted messages and a count of 5.
         */
        override fun fromEntity(type: MessengerChatGroup): MessengerChatGroupRest = MessengerChatGroupRest(
            id = type.id,
            name = type.name,
            mediaFile = type.mediaFile,
            isPinned = type.isPinned,
            isGroupChat = type.isGroupChat,
            isDefault = type.isDefault,
            createdByUserId = type.createdByUserId,
            messages = type.messages.map { MessengerMessageRest.Mapper().fromEntity(it) },
            membersCount = type.membersCount,
        )

        /**
         * This call passes no systemAccessLevel to the entity, so a level read from JSON stays
         * only on the Rest object.
         */
        override fun toEntity(type: MessengerChatGroupRest): MessengerChatGroup = MessengerChatGroup(
            id = type.id,
            name = type.name,
            mediaFile = type.mediaFile,
            isPinned = type.isPinned,
            isGroupChat = type.isGroupChat,
            isDefault = type.isDefault,
            createdByUserId = type.createdByUserId,
            messages = type.messages.map { MessengerMessageRest.Mapper().toEntity(it) },
            membersCount = type.membersCount,
        )

    }
}
