/*
 * Wraps each dish item preview bundle in an Event, with true as the second constructor argument.
 * It implements the arch core Function interface as a mapper.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemPreviewBundle
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapBundleToEvent : Function<DishItemPreviewBundle, Event<DishItemPreviewBundle>> {
    override fun apply(input: DishItemPreviewBundle) = Event(input, true)
}
