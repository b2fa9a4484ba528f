/*
 * Holds a messenger message in its REST form, with Gson field names, and converts it to and from
 * the common MessengerMessage entity. The nested Mapper passes fields by position and hands the
 * sender and each file to their own mappers, creating a new mapper on each call.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage

/**
 * chatId, sender, isEdited and isDeleted have no defaults, so callers must always supply them.
 */
data class MessengerMessageRest(
  @SerializedName("id")
  var id: String = "",
  @SerializedName("identifier")
  var identifier: String? = null,
  @SerializedName("type") var type: Int = 0,
  @SerializedName("chatId")
  var chatId: String,
  @SerializedName("text")
  var text: String? = null,
  @SerializedName("isRead")
  var isRead: Boolean = false,
  @SerializedName("timestamp")
  var timestamp: Long = 0,
  @SerializedName("sender")
  var sender: MessengerChatMemberRest,
  @SerializedName("isEdited")
  var isEdited: Boolean,
  @SerializedName("isDeleted")
  var isDeleted: Boolean,
  @SerializedName("files")
  var files: List<MessengerMessageFileRest>? = null
) {

  /**
   * Integer codes for the type field: 0 is an ordinary user message, and the rest name chat or
   * message events.
   */
  class Type {
    companion object {
      const val UserMessage = 0
      const val ChatMemberAdded = 1
      const val ChatMemberDeleted = 2
      const val ChatMemberLeaved = 3
      const val ChatChangedName = 4
      const val MessageDeleted = 5
    }
  }

  class Mapper : BaseEntityMapper<MessengerMessage, MessengerMessageRest> {
    /**
     * A null files list stays null rather than becoming empty.
     */
    override fun toEntity(type: MessengerMessageRest): MessengerMessage {
      return MessengerMessage(
        type.id,
        type.identifier,
        type.type,
        type.chatId,
        type.text,
        type.isRead,
        type.timestamp,
        MessengerChatMemberRest.ChatMemberMapper().toEntity(type.sender),
        type.isEdited,
        type.isDeleted,
        // each file is tied to this message and its chat
        type.files?.map { MessengerMessageFileRest.Mapper().toEntity(it).copy(messageId = type.id, chatId = type.chatId)})
    }

    /**
     * Arguments are positional, so reordering constructor parameters on either class silently
     * shifts values. Files here are not given messageId or chatId.
     */
    override fun fromEntity(type: MessengerMessage): MessengerMessageRest {
      return MessengerMessageRest(type.id, type.identifier,
        type.type,
        type.chatId,
        type.text,
        type.isRead,
        type.timestamp,
        MessengerChatMemberRest.ChatMemberMapper().fromEntity(type.sender),
        type.isEdited,
        type.isDeleted,
        type.files?.map { MessengerMessageFileRest.Mapper().fromEntity(it)})
    }
  }
}
