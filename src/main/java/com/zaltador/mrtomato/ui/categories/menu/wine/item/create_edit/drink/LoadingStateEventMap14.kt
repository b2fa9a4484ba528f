/*
 * Wraps each LoadingState in an Event, leaving handleAlways at Event's default because it is not
 * passed.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMap14 : Function<Any?, Any?> {
  /**
   * Null or non-LoadingState input fails the cast.
   */
  override fun apply(input: Any?): Event<LoadingState> = Event(input as LoadingState)
}
