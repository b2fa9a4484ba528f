/*
 * Converts a list of stored messages into view entities one by one, so it can serve as an RxJava
 * map step.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity
import io.reactivex.functions.Function

object MessageListViewEntityMapper: Function<List<MessengerMessage>, List<MessengerMessageViewEntity>> {

    override fun apply(it: List<MessengerMessage>): List<MessengerMessageViewEntity> {
        // Order is kept and an empty list yields an empty list; a new Mapper is made for each
        // message.
        return it.map { message -> MessengerMessageViewEntity.Mapper().fromEntity(message) }
    }
}
