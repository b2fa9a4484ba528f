/*
 * Wraps any Optional in an Event unchanged, so Optional-valued LiveData can be mapped into events.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

private class OptionalEventFunction : Function<Optional<*>, Event<Optional<*>>> {
    override fun apply(input: Optional<*>): Event<Optional<*>> = Event(input, true)
}
