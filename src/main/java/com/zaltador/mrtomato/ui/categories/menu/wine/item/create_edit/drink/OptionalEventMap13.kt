/*
 * Converts each Optional from a source LiveData into an Event flagged handleAlways.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMap13 : Function<Any?, Any?> {
  /**
   * The cast checks the Optional class only; null or other types throw.
   */
  override fun apply(input: Any?): Event<Optional<*>> =
      Event(input as Optional<*>, handleAlways = true)
}
