/*
 * Wraps a MessagesUpdateBundle in an Event; the cast throws ClassCastException if another type
 * arrives.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessagesUpdateBundle

class MessagesUpdateBundleEventMapper: Function<Any, Any> {

    override fun apply(input: Any): Any {
        return Event(input as MessagesUpdateBundle, true)
    }
}
