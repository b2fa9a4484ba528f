/*
 * Turns an Optional list of drink images into an EditMediaBundle Event with handleAlways set.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event

class EditMediaBundleEventMap5 : Function<Any?, Any?> {
  override fun apply(input: Any?): Event<EditMediaBundle> {
    val optional = input as Optional<List<DrinkImageEntity>>
    // The flag is true only below 9 images: 8 gives true, 9 gives false, and an absent list gives
    // an empty bundle and true.
    return Event(
        EditMediaBundle(
            optional.value.orEmpty(), (optional.value?.size ?: 0) < 9),
        handleAlways = true)
  }
}
