/*
 * Casts the input to Int? and wraps it in an Event built with true, cast unchecked to the output
 * type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class IntEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as Int?
        return Event(result, true) as O
    }
}
