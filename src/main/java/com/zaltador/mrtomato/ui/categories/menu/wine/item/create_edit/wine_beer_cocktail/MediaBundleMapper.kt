/*
 * Builds an EditMediaBundle from the attached media list and a flag for whether more media may be
 * added, then delivers it in an Event with the flag true.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event

class MediaBundleMapper<I, O> : Function<Optional<List<MediaObject>>, Event<EditMediaBundle?>> {
    override fun apply(input: Optional<List<MediaObject>>): Event<EditMediaBundle?> =
        input.value
            .orEmpty()
            .size
            // more media may be added while fewer than 9 are attached
            .let { it < 9 }
            .let { EditMediaBundle(input.value.orEmpty(), it) }
            .let { Event(it, true) }
}
