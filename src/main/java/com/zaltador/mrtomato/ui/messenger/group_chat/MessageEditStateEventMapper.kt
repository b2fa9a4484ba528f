/*
 * Turns a message edit state into an Event that carries it inside an Optional, for observable-data
 * transformations.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageEditState
import com.zaltador.mrtomato.ui.common.live_data.Event

class MessageEditStateEventMapper: Function<Any, Any> {

    override fun apply(input: Any): Any {
        // Casting first means any other input type fails with ClassCastException.
        val state: MessengerMessageEditState = input as MessengerMessageEditState
        return Event(Optional(state), true)
    }
}
