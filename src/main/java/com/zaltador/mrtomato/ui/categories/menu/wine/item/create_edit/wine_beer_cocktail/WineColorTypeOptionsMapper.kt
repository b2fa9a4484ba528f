/*
 * Converts the selected wine color, held as Optional<Int>, into an Event holding the color option
 * list. The selection is mapped over WineColorType.values, then wrapped in Optional and in Event
 * with the flag true. An empty Optional leads to Optional(null).
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.WineMenuItemColorTypeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event

// Lists every color type, marking the currently selected one; no selection gives no list
class WineColorTypeOptionsMapper<I, O> :
    Function<Optional<Int>, Event<Optional<List<WineMenuItemColorTypeViewEntity>>?>> {
    override fun apply(input: Optional<Int>): Event<Optional<List<WineMenuItemColorTypeViewEntity>>?> =
        input.value
            ?.let { selectedType ->
                WineColorType.values.map {
                    // Each entry is compared with the selection by equality; if no entry matches,
                    // the full list is still returned with no entry marked.
                    WineMenuItemColorTypeViewEntity(
                        it,
                        it == selectedType
                    )
                }
            }
            .let { Optional(it) }
            .let { options -> Event(options, true) }
}
