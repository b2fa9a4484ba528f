/*
 * Produces the carbonation picker's options from an Optional<Int> selection and delivers them in
 * an Event. The selection is mapped over WineCarbonationType.values, then wrapped in Optional and
 * in Event with the flag true. Without a selection, the Event carries Optional(null) instead of
 * any list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.WineMenuItemCarbonationTypeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event

// Lists every carbonation type, marking the currently selected one; no selection gives no list
class WineCarbonationTypeOptionsMapper<I, O> :
    Function<Optional<Int>, Event<Optional<List<WineMenuItemCarbonationTypeViewEntity>>?>> {
    override fun apply(input: Optional<Int>): Event<Optional<List<WineMenuItemCarbonationTypeViewEntity>>?> =
        input.value
            ?.let { selectedType ->
                WineCarbonationType.values.map {
                    // Flags are set by equality with the selection, so values 1, 2, 3 with
                    // selection 1 give true, false, false, and an unmatched selection marks none.
                    WineMenuItemCarbonationTypeViewEntity(
                        it,
                        it == selectedType
                    )
                }
            }
            .let { Optional(it) }
            .let { options -> Event(options, true) }
}
