/*
 * Wraps a list, null included, in an Event unchanged, so list-valued LiveData can be mapped into
 * events.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.live_data.Event

private class ListEventFunction : Function<List<*>?, Event<List<*>?>> {
    override fun apply(input: List<*>?): Event<List<*>?> = Event(input, true)
}
