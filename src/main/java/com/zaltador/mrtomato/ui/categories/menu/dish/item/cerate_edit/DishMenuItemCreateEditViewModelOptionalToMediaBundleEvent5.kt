package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import android.net.Uri
import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event

/**
 * Unlike the other mappers, the Optional itself must be non-null here. Only the list inside it may
 * be null.
 */
class DishMenuItemCreateEditViewModelOptionalToMediaBundleEvent5<I, O> : Function<Optional<List<Uri>?>, Event<EditMediaBundle>> {
    override fun apply(it: Optional<List<Uri>?>): Event<EditMediaBundle> {
        // A null list is handed on as null but counts as zero items, so adding stays allowed. With
        // 8 URIs the flag is true; with 9 or more it is false.
        val value = it.value
        // More media can be added while fewer than 9 items are attached
        return Event(EditMediaBundle(value, value.orEmpty().count() < 9), true)
    }
}
