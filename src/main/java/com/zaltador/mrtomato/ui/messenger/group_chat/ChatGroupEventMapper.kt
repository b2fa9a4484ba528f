/*
 * Wraps a chat group view entity in an Event for observable-data transformations.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity

class ChatGroupEventMapper: Function<Any, Any> {

    override fun apply(input: Any): Any {
        // Any input that is not a MessengerChatGroupViewEntity throws ClassCastException here.
        return Event(input as MessengerChatGroupViewEntity, true)
    }
}
