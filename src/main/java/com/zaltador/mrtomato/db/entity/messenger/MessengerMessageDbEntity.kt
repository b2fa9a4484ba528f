/*
 * Converts chat messages in both directions between the MessengerMessage model and the flat
 * storage record MessengerMessageDbEntity, through the nested Mapper. The storage form holds the
 * sender as three separate fields (id, name and an optional SenderInfoDbEntity) instead of a
 * nested MessengerChatMember. toEntity rebuilds that member from the three fields, and fromEntity
 * takes it apart again. The Mapper keeps no state, and each call builds a new object.
 */
package com.zaltador.mrtomato.db.entity.messenger

import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatMember
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage

/**
 * Messanger message db entity
 * @property _messageId message id
 * @property groupId group id
 * @property identifier identifier
 * @property type type
 * @property text text
 * @property isRead if is read
 * @property isEdited if is edited
 * @property isDeleted if is deleted
 * @property timestamp timestamp
 * @property senderId sender id
 * @property senderName sender name
 * @property senderInfo sender info
 * @property state state
 * @constructor Create Messanger message db entity
 */
data class MessengerMessageDbEntity(
    val _messageId: String = "",
    val groupId: String = "",
    var identifier: String = "",
    val type: Int = MessengerMessage.Type.UserMessage,
    val text: String? = null,
    val isRead: Boolean = false,
    val isEdited: Boolean = false,
    val isDeleted: Boolean = false,
    val timestamp: Long = 0,
    val senderId: Int,
    val senderName: String,
    val senderInfo: SenderInfoDbEntity?,
    val state: Int = MessengerMessage.State.DEFAULT
) {
    /**
     * Mapper
     * @constructor Create empty Mapper
     */
    class Mapper : BaseEntityMapper<MessengerMessage, MessengerMessageDbEntity> {

        /**
         * The stored groupId becomes the model's chatId. All other scalar fields are copied
         * unchanged, and the sender is built again from senderId, senderName and senderInfo.
         */
        override fun toEntity(type: MessengerMessageDbEntity): MessengerMessage {
            return MessengerMessage(
                id = type._messageId,
                identifier = type.identifier,
                type = type.type,
                chatId = type.groupId,
                text = type.text,
                isRead = type.isRead,
                timestamp = type.timestamp,
                sender = MessengerChatMember(
                    userId = type.senderId,
                    name = type.senderName,
                    additionalInfo = type.senderInfo?.let {
                        // The additional info is copied field by field only when senderInfo is
                        // present. A null senderInfo gives a sender whose additionalInfo is null.
                        MessengerChatMember.AdditionalInfo(
                            id = it.id,
                            firstName = it.firstName,
                            lastName = it.lastName,
                            image = it.image,
                            email = it.email,
                            phoneNumber = it.phoneNumber,
                            role = it.role,
                            restaurant = it.restaurant
                        )
                    }
                ),
                isEdited = type.isEdited,
                isDeleted = type.isDeleted,
                state = type.state
            )
        }

        /**
         * The entity's identifier and senderName are non-null, so a null identifier or sender name
         * is stored as an empty string. For example, a message with identifier null comes back
         * from toEntity with identifier "" rather than null.
         */
        override fun fromEntity(type: MessengerMessage): MessengerMessageDbEntity {
            return MessengerMessageDbEntity(
                _messageId = type.id,
                groupId = type.chatId,
                identifier = type.identifier ?: "",
                type = type.type,
                text = type.text,
                isRead = type.isRead,
                isEdited = type.isEdited,
                isDeleted = type.isDeleted,
                timestamp = type.timestamp,
                senderId = type.sender.userId,
                senderName = type.sender.name ?: "",
                senderInfo = type.sender.additionalInfo?.let {
                    // The sender's additional info is flattened into a SenderInfoDbEntity with the
                    // same eight fields. A null additionalInfo stores a null senderInfo, which
                    // toEntity later reads back as null.
                    SenderInfoDbEntity(
                        id = it.id,
                        firstName = it.firstName,
                        lastName = it.lastName,
                        image = it.image,
                        email = it.email,
                        phoneNumber = it.phoneNumber,
                        role = it.role,
                        restaurant = it.restaurant
                    )
                },
                state = type.state
            )
        }

    }
}
