package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.media.MediaObject
import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event

/**
 * Unlike the other mappers, the Optional itself must be non-null here. Only the list inside it may
 * be null.
 */
class DishMenuItemCreateEditViewModelOptionalToMediaBundleEvent5<I, O> : Function<Optional<List<MediaObject>?>, Event<EditMediaBundle>> {
    override fun apply(it: Optional<List<MediaObject>?>): Event<EditMediaBundle> {
        // A null list is handed on as empty and counts as zero items, so adding stays allowed. With
        // 8 URIs the flag is true; with 9 or more it is false.
        val value = it.value
        // More media can be added while fewer than 9 items are attached
        return Event(EditMediaBundle(value.orEmpty(), value.orEmpty().count() < 9), true)
    }
}
