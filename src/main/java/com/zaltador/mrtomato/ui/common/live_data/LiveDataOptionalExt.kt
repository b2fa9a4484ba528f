/*
 * Reads a LiveData's Optional content; null when the LiveData holds nothing or its Optional holds
 * null.
 */
package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LiveData

import com.zaltador.mrtomato.api.Optional

val <T> LiveData<out Optional<out T>>.optionalValue: T?
    get() = value?.value
