/*
 * Converts a stored MessengerChatGroup into its view entity, so it can serve as an RxJava mapping
 * function in a stream.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import io.reactivex.functions.Function

object ChatGroupViewEntityMapper: Function<MessengerChatGroup, MessengerChatGroupViewEntity> {

    override fun apply(it: MessengerChatGroup): MessengerChatGroupViewEntity {
        // A new Mapper instance is created on every call.
        return MessengerChatGroupViewEntity.Mapper().fromEntity(it)
    }
}
