/*
 * Wraps each emitted value in a fresh Event, so each emission is consumed once; only subclasses
 * emit.
 */
package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LiveData

@Suppress("LeakingThis")
open class EventLiveData<T> : LiveData<Event<out T>> {
    constructor() : super()
    constructor(initialValue: T) : super(Event(initialValue))

    protected open fun call(arg: T) {
        this.value = Event(arg)
    }
}
