/*
 * Holds the stored form of a message being edited, including its previous body and an optional
 * attachment, and converts it to and from the MessengerMessageEditState domain type. The outer
 * Mapper copies each field across and renames _messageId to messageId. It hands the attachment to
 * AttachmentDbEntity.Mapper, so a null attachment stays null in both directions.
 */
package com.zaltador.mrtomato.db.entity.messenger

import android.net.Uri
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageEditState

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments; status
 * then starts as MessengerMessageEditState.Status.NEW and oldMessageBody as null.
 */
data class MessengerMessageEditStateDbEntity(
    val _messageId: String = "",

    val groupId: String = "",

    var identifier: String = "",

    var messageBody: String = "",

    var oldMessageBody: String? = null,

    var attachment: AttachmentDbEntity? = null,

    var status: Int = MessengerMessageEditState.Status.NEW

) {

    class Mapper : BaseEntityMapper<MessengerMessageEditState, MessengerMessageEditStateDbEntity> {

        /**
         * Despite its name, toEntity turns the stored form into the domain
         * MessengerMessageEditState, and fromEntity below does the reverse.
         */
        override fun toEntity(type: MessengerMessageEditStateDbEntity): MessengerMessageEditState = with(type) {
            return MessengerMessageEditState(
                messageId = _messageId,
                groupId = groupId,
                identifier = identifier,
                messageBody = messageBody,
                oldMessageBody = oldMessageBody,
                attachment = attachment?.let { it -> AttachmentDbEntity.Mapper().toEntity(it) },
                status = status)
        }

        override fun fromEntity(type: MessengerMessageEditState): MessengerMessageEditStateDbEntity = with(type) {
            return MessengerMessageEditStateDbEntity(
                _messageId = messageId,
                groupId = groupId,
                identifier = identifier,
                messageBody = messageBody,
                oldMessageBody = oldMessageBody,
                attachment = attachment?.let { it -> AttachmentDbEntity.Mapper().fromEntity(it) },
                status = status)
        }
    }

    data class AttachmentDbEntity(
        val id: String,

        val name: String? = null,

        val fileName: String? = null,

        val mimeType: String? = null,

        val uri: Uri? = null) {
        /**
         * A null uri falls back to an empty string, so the attachment counts as local only when a
         * uri is present and its text is non-empty.
         */
        fun isLocal(): Boolean = (uri?.toString() ?: "").isNotEmpty()
        /**
         * Copies the five attachment fields unchanged in both directions, and uri stays an Android
         * Uri on both sides.
         */
        class Mapper : BaseEntityMapper<MessengerMessageEditState.Attachment, AttachmentDbEntity> {
            override fun toEntity(type: AttachmentDbEntity): MessengerMessageEditState.Attachment = with(type) {
                return MessengerMessageEditState.Attachment(id = id, name = name, fileName = fileName,
                    mimeType = mimeType, uri = uri)
            }

            override fun fromEntity(type: MessengerMessageEditState.Attachment): AttachmentDbEntity = with(type) {
                return AttachmentDbEntity(id = id, name = name, fileName = fileName,
                    mimeType = mimeType, uri = uri)
            }
        }
    }
}
