/*
 * Wraps an Optional of any type in an Event using only the one-argument constructor.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class GeoSecuritySettingsViewModelMap8 : Function<Optional<*>, Event<Optional<*>>> {

    override fun apply(input: Optional<*>) = Event(input)

}
