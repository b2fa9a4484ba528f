/*
 * Holds the stored form of a file attached to a messenger message and converts it to and from the
 * MessengerMessageFile domain type. Its Mapper copies each field one to one, renaming _fileId to
 * id and groupId to chatId on the way out, and reversing both on the way back.
 */
package com.zaltador.mrtomato.db.entity.messenger

import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile

/**
 * Only messageId and groupId lack defaults and must always be given; length and downloadingId
 * start at zero, and state starts at MessengerMessageFile.State.DEFAULT.
 */
data class MessengerMessageFileDbEntity(
    var _fileId: String = "",

    val messageId: String,

    val groupId: String,

    var name: String? = null,

    var fileName: String? = null,

    var mimeType: String? = null,

    val length: Long = 0L,

    val uri: String? = null,

    val state: Int = MessengerMessageFile.State.DEFAULT,

    val downloadingId: Long = 0) {

    class Mapper : BaseEntityMapper<MessengerMessageFile, MessengerMessageFileDbEntity> {

        /**
         * Builds the domain object from this stored one, passing uri along as the same String
         * value.
         */
        override fun toEntity(type: MessengerMessageFileDbEntity): MessengerMessageFile = with(type) {
            return MessengerMessageFile(
                id = _fileId,
                messageId = messageId,
                chatId = groupId,
                name = name,
                fileName = fileName,
                mimeType = mimeType,
                length = length,
                uri =uri,
                state = state,
                downloadingId = downloadingId)
        }

        override fun fromEntity(type: MessengerMessageFile): MessengerMessageFileDbEntity = with(type) {
            return MessengerMessageFileDbEntity(
                _fileId = id,
                messageId = messageId,
                groupId = chatId,
                name = name,
                fileName = fileName,
                mimeType = mimeType,
                length = length,
                uri =uri,
                state = state,
                downloadingId = downloadingId)
        }
    }
}
