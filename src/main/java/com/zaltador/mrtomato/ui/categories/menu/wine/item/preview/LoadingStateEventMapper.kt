/*
 * Casts the input to LoadingState? and wraps it with the one-argument Event constructor, unlike
 * the Boolean and Int mappers, which also pass true.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as LoadingState?
        return Event(result) as O
    }
}
