/*
 * Wraps a string, null included, in an Event unchanged, so nullable text LiveData can be mapped
 * into events.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.live_data.Event

private class StringEventFunction : Function<String?, Event<String?>> {
    override fun apply(input: String?): Event<String?> = Event(input, true)
}
