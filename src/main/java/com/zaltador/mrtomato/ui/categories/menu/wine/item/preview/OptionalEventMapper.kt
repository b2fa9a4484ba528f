/*
 * Casts the input to Optional<String>? and wraps it in an Event built with true, cast unchecked to
 * the output type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as Optional<String>?
        return Event(result, true) as O
    }
}
