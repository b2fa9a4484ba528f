/*
 * Public-emitting EventLiveData; asEventLiveData returns this same instance typed read-only.
 */
package com.zaltador.mrtomato.ui.common.live_data

class EventMutableLiveData<T> : EventLiveData<T> {
    constructor() : super()
    constructor(initialValue: T) : super(initialValue)

    public override fun call(arg: T) = super.call(arg)

    fun asEventLiveData(): EventLiveData<T> = this
}
