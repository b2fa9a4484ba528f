/*
 * Casts the input to Boolean? and wraps it in an Event built with true, cast unchecked to the
 * output type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class BooleanEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as Boolean?
        return Event(result, true) as O
    }
}
