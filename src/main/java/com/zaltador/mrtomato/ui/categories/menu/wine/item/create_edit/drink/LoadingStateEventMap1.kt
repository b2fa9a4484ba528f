package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMap1 : Function<Any?, Any?> {
  /**
   * Unlike the other maps here, this event omits handleAlways = true.
   */
  override fun apply(input: Any?): Event<LoadingState> = Event(input as LoadingState)
}
