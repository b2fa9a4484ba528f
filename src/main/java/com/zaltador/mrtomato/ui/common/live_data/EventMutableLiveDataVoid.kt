/*
 * Makes call public; asEventLiveData exposes this instance read-only.
 */
package com.zaltador.mrtomato.ui.common.live_data

class EventMutableLiveDataVoid : EventLiveDataVoid() {
    public override fun call() = super.call()

    fun asEventLiveData(): EventLiveDataVoid = this
}
