/*
 * Mapping function that puts a LoadingState into an Event built with one argument; same as
 * GeoSecuritySettingsViewModelMap2.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class GeoSecuritySettingsViewModelMap3 : Function<LoadingState, Event<LoadingState>> {

    override fun apply(input: LoadingState) = Event(input)

}
