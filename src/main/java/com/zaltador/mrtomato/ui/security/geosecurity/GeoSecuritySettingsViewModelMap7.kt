/*
 * Wraps an Optional of any type in an Event with true as its second argument, unlike
 * GeoSecuritySettingsViewModelMap8.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class GeoSecuritySettingsViewModelMap7 : Function<Optional<*>, Event<Optional<*>>> {

    override fun apply(input: Optional<*>) = Event(input, true)

}
