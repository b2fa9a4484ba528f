/*
 * Carries a chat group's full details, including its message and member lists, between Gson JSON
 * and the MessengerChatGroupDetails entity. The nested Mapper converts field by field in both
 * directions. It hands each message to MessengerMessageRest.Mapper and each member to
 * MessengerChatMemberRest.ChatMemberMapper, so both lists keep their order.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroupDetails

/**
 * Every property has a default, so Kotlin generates a no-argument constructor and Gson leaves any
 * key absent from the JSON at these values, such as an empty members list.
 */
data class MessengerChatGroupDetailsRest(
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
    @SerializedName("members")
    var members: List<MessengerChatMemberRest> = listOf()
) {
    class Mapper : BaseEntityMapper<MessengerChatGroupDetails, MessengerChatGroupDetailsRest> {
        /**
         * Builds a fresh nested mapper for each element, and an empty list maps to an empty list.
         */
        override fun toEntity(type: MessengerChatGroupDetailsRest): MessengerChatGroupDetails = MessengerChatGroupDetails(
            id = type.id,
            name = type.name,
            mediaFile = type.mediaFile,
            isPinned = type.isPinned,
            isGroupChat = type.isGroupChat,
            isDefault = type.isDefault,
            createdByUserId = type.createdByUserId,
            messages = type.messages.map { MessengerMessageRest.Mapper().toEntity(it) },
            members = type.members.map { MessengerChatMemberRest.ChatMemberMapper().toEntity(it) }
        )

        /**
         * mediaFile is passed across as the same reference, since both sides use MediaFileObject.
         */
        override fun fromEntity(type: MessengerChatGroupDetails): MessengerChatGroupDetailsRest =
            MessengerChatGroupDetailsRest(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile,
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                messages = type.messages.map { MessengerMessageRest.Mapper().fromEntity(it) },
                members = type.members.map { MessengerChatMemberRest.ChatMemberMapper().fromEntity(it) }
            )

    }
}
