package com.zaltador.mrtomato.db.entity.messenger

import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup

/**
 * Messenger group db entity
 * @property _groupId group id
 * @property name name
 * @property mediaFile media file
 * @property isPinned if is pinned
 * @property isGroupChat if is group chat
 * @property isDefault if it is default chat
 * @property createdByUserId created by
 * @property membersCount members count
 * @constructor Create empty Messenger group db entity
 */
data class MessengerGroupDbEntity(
    val _groupId: String = "",
    val name: String = "",
    val mediaFile: MediaFileObject? = null,
    val isPinned: Boolean = false,
    val isGroupChat: Boolean = false,
    val isDefault: Boolean = false,
    val createdByUserId: Int = 0,
    val membersCount: Int = 0
) {
    /**
     * Mapper
     * @constructor Create empty Mapper
     */
    class Mapper : BaseEntityMapper<MessengerChatGroup, MessengerGroupDbEntity> {

        /**
         * Despite the name, this turns the stored row into the domain MessengerChatGroup, and
         * fromEntity goes the other way. Every field is copied one to one, with _groupId becoming
         * id.
         */
        override fun toEntity(type: MessengerGroupDbEntity): MessengerChatGroup {
            return MessengerChatGroup(
                id = type._groupId,
                name = type.name,
                mediaFile = type.mediaFile,
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                membersCount = type.membersCount
            )
        }

        /**
         * This is the inverse of toEntity. The domain id is stored as _groupId and mediaFile is
         * passed on as the same reference, so a round trip keeps all eight fields equal.
         */
        override fun fromEntity(type: MessengerChatGroup): MessengerGroupDbEntity {
            return MessengerGroupDbEntity(
                _groupId = type.id,
                name = type.name,
                mediaFile = type.mediaFile,
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                membersCount = type.membersCount
            )
        }

    }
}
