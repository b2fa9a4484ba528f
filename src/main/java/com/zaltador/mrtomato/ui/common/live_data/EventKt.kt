@file:JvmName("EventKt")

package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Used as Events in single LiveData/observer
 *
 * @param T the type of data carried by the Event
 * @param lifecycleOwner Specifies a Lifecycle that can be started and stopped. It is used by LiveData to active or stop observing based on the Lifecycle state.
 * @param action Function that will be execute when the content of the Event has not been handled.
 *
 */
fun <T> LiveData<Event<T>>.observeEvent(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) =
    observe(lifecycleOwner, EventObserver(action))
