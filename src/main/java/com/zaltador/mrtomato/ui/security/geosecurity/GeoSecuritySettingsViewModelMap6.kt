/*
 * Mapping function that wraps each RadiusViewEntity in an Event whose second constructor argument
 * is true.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RadiusViewEntity

class GeoSecuritySettingsViewModelMap6 : Function<RadiusViewEntity, Event<RadiusViewEntity>> {

    override fun apply(input: RadiusViewEntity) = Event(input, true)

}
