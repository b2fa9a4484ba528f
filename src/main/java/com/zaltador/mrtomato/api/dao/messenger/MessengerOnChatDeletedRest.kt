/*
 * Carries the id of a deleted chat as a REST payload and converts it to and from the common
 * MessengerOnChatDeleted entity.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerOnChatDeleted

data class MessengerOnChatDeletedRest(@SerializedName("chatId") var chatId: String) {


  /**
   * Both directions copy only chatId, so a round trip loses nothing.
   */
  class Mapper : BaseEntityMapper<MessengerOnChatDeleted, MessengerOnChatDeletedRest> {
    override fun toEntity(type: MessengerOnChatDeletedRest): MessengerOnChatDeleted {
      return MessengerOnChatDeleted(type.chatId)
    }

    override fun fromEntity(type: MessengerOnChatDeleted): MessengerOnChatDeletedRest {
      return MessengerOnChatDeletedRest(type.chatId)
    }
  }
}
