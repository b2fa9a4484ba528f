/*
 * Wraps each String value in an Event with handleAlways set.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class StringEventMap3 : Function<Any?, Any?> {
  /**
   * Null or non-String input fails the cast.
   */
  override fun apply(input: Any?): Event<String> = Event(input as String, handleAlways = true)
}
