/*
 * Extension helpers for read-only views, re-dispatching the current value, two-way
 * SavedStateHandle sync, optionally one-shot sources, and Optional unwrapping.
 */
@file:JvmName("LiveDataExtKt")

package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged

import com.zaltador.mrtomato.api.Optional

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.refresh() {
    // Reassigning the current value makes observers receive it again.
    value = value
}

fun <T> MediatorLiveData<T>.bindWithSavedStateHandle(handle: SavedStateHandle, key: String): MediatorLiveData<T> {
    addSource(handle.getLiveData<T>(key)) {
        value = it
    }

    // Writes this mediator's changes back to the handle; distinctUntilChanged stops the echo from
    // the handle source from looping.
    addSource(distinctUntilChanged()) {
        handle[key] = it
    }

    return this
}

fun <T, S> MediatorLiveData<T>.addSource(
    oneTime: Boolean = false,
    source: MutableLiveData<S>,
    onMediatorChanged: ((MutableLiveData<S>) -> Unit)? = null,
    onSourceChanged: (S) -> Unit
) {
    if (onMediatorChanged != null) {
        addSource(distinctUntilChanged()) {
            onMediatorChanged.invoke(source)
        }
    }
    addSource(source) {
        onSourceChanged(it)
        // Removing the source after its first dispatch makes onSourceChanged run only once.
        if (oneTime) {
            removeSource(source)
        }
    }
}

fun <T, S> MediatorLiveData<T>.addOneTimeSource(source: MutableLiveData<S>, onSourceChanged: (S) -> Unit) {
    addSource(true, source, null, onSourceChanged)
}

/**
 * Null when no Optional is set or the Optional's value is null.
 */
fun <T> LiveData<out Optional<out T>>.getOptionalValue(): T? = value?.value
