/*
 * Casts the input to AlcoholItemPreviewBundle? and wraps it in an Event built with true, like the
 * Boolean and Int mappers, then casts it unchecked to the output type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemPreviewBundle
import com.zaltador.mrtomato.ui.common.live_data.Event

class PreviewBundleEventMapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        val result = input as AlcoholItemPreviewBundle?
        return Event(result, true) as O
    }
}
