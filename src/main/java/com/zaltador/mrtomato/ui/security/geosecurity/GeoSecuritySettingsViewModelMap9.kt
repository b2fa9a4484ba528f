/*
 * Wraps a DataState of any type in an Event, passing true as its second argument.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.live_data.Event

class GeoSecuritySettingsViewModelMap9 : Function<DataState<*>, Event<DataState<*>>> {

    override fun apply(input: DataState<*>) = Event(input, true)

}
