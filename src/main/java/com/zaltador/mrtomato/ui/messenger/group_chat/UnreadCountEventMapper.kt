package com.zaltador.mrtomato.ui.messenger.group_chat

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.utils.orZero

class UnreadCountEventMapper: Function<Any, Any> {

    /**
     * Casting to Int? lets a null count through to orZero; a non-Int input still throws.
     */
    override fun apply(input: Any): Any {
        return Event((input as Int?).orZero(), true)
    }
}
