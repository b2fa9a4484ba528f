/*
 * Wraps LiveData extensions as plain functions for observing events and unwrapping Optional
 * content. It also gives a cast-free read-only view of mutable event data.
 */
package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.zaltador.mrtomato.api.Optional

fun <T> observeEvent(liveData: LiveData<Event<T>>, lifecycleOwner: LifecycleOwner, action: (T) -> Unit) =
    liveData.observeEvent(lifecycleOwner, action)

fun <T> EventMutableLiveData<T>.asEventLiveData(): EventLiveData<T> = this

fun <T> getOptionalValue(liveData: LiveData<out Optional<out T>>): T? = liveData.getOptionalValue()
