/*
 * Payload-free event stream: each call() publishes a new Unit Event.
 */
package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LiveData

@Suppress("LeakingThis")
open class EventLiveDataVoid() : LiveData<Event<Unit>>() {
    protected open fun call() {
        this.value = Event(Unit)
    }
}
