/*
 * Maps each incoming String to an Event flagged handleAlways.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class StringEventMap4 : Function<Any?, Any?> {
  /**
   * Any null or non-String input throws on the cast.
   */
  override fun apply(input: Any?): Event<String> = Event(input as String, handleAlways = true)
}
