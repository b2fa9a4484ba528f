/*
 * Casts the input to PermissionsAccessDeniedError? and wraps it in a one-argument Event, cast
 * unchecked to the output type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.ui.common.live_data.Event

class PermissionsErrorEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as PermissionsAccessDeniedError?
        return Event(result) as O
    }
}
