/*
 * Wraps each permissions access denied error in an Event built from the error alone, without the
 * true argument that several other mappers in this package pass.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapPermissionsErrorToEvent : Function<PermissionsAccessDeniedError, Event<PermissionsAccessDeniedError>> {
    override fun apply(input: PermissionsAccessDeniedError) = Event(input)
}
