/*
 * Runs action with an Event's content only if not yet handled; null content is skipped.
 */
package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.Observer

class EventObserver<T>(val action: (T) -> Unit) : Observer<Event<out T>> {
    override fun onChanged(event: Event<T>) {
        event.getContentIfNotHandled()?.let(action)
    }
}
