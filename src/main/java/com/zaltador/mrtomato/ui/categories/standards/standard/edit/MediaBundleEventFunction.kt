/*
 * Builds an EditMediaBundle event from the optional media list, pairing the items with a flag for
 * whether more may be attached.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.utils.orZero

private class MediaBundleEventFunction : Function<Optional<List<MediaObject>>, Event<EditMediaBundle>> {
    // More media may be added while fewer than 20 items are attached
    override fun apply(input: Optional<List<MediaObject>>): Event<EditMediaBundle> = input.value.let {
        // A missing list becomes empty with size zero, so adding is allowed; 19 items still allow
        // it, 20 do not.
        Event(EditMediaBundle(it.orEmpty(), it?.size.orZero() < 20), true)
    }
}
