/*
 * Emits each incoming Optional as an Event with handleAlways, payload type erased.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMap8 : Function<Any?, Any?> {
  /**
   * Only Optional itself is checked here; other inputs or null throw.
   */
  override fun apply(input: Any?): Event<Optional<*>> =
      Event(input as Optional<*>, handleAlways = true)
}
