/*
 * Wraps each State in an Event constructed with true as its second argument, as an androidx
 * mapping function.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class GeoSecuritySettingsViewModelMap1 : Function<GeoSecuritySettingsViewModel.State, Event<GeoSecuritySettingsViewModel.State>> {

    override fun apply(input: GeoSecuritySettingsViewModel.State) = Event(input, true)

}
