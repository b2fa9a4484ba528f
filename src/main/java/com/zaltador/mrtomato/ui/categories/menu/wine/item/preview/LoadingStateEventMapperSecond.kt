/*
 * Performs the same conversion as LoadingStateEventMapper: casts the input to LoadingState? and
 * wraps it in a one-argument Event, cast to the output type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMapperSecond<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as LoadingState?
        return Event(result) as O
    }
}
