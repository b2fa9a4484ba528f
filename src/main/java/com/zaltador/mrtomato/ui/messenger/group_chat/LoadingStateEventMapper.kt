/*
 * Wraps a LoadingState in an Event with its single-argument constructor; any other input type
 * throws ClassCastException.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMapper: Function<Any, Any> {

    override fun apply(input: Any): Any {
        return Event(input as LoadingState)
    }
}
