/*
 * Joins a stored message row with its file rows, which Room loads by matching each file's
 * messageId to the message id, and maps the pair to and from the MessengerMessage model. The
 * nested Mapper hands message fields and each file to their own mappers, then merges the mapped
 * files into a copy of the message.
 */
package com.zaltador.mrtomato.db.entity.messenger

import androidx.room.Embedded
import androidx.room.Relation
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile

data class MessengerMessageWithFilesDbEntity(
    @Embedded val message: MessengerMessageDbEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "messageId"
    )
    val files: List<MessengerMessageFileDbEntity>?
) {
    class Mapper : BaseEntityMapper<MessengerMessage, MessengerMessageWithFilesDbEntity> {
        override fun toEntity(type: MessengerMessageWithFilesDbEntity): MessengerMessage {
            return MessengerMessageDbEntity.Mapper().toEntity(type.message).copy(
                files = type.files?.map { MessengerMessageFileDbEntity.Mapper().toEntity(it) }
            )
        }

        override fun fromEntity(type: MessengerMessage): MessengerMessageWithFilesDbEntity {
            return MessengerMessageWithFilesDbEntity(
                MessengerMessageDbEntity.Mapper().fromEntity(type),
                type.files?.map { MessengerMessageFileDbEntity.Mapper().fromEntity(it) } ?: emptyList()
            )
        }

    }
}
