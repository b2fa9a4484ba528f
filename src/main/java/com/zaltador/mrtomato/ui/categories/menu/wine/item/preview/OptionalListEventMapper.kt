/*
 * Casts the input to List<String>? and wraps it first in an Optional and then in an Event built
 * with true.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalListEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as List<String>?
        return Event(Optional(result), true) as O
    }
}
