/*
 * Builds the cocktail type picker's options from an Optional<Int> selection and delivers them
 * inside an Event. The selection is mapped over CocktailType.values, then wrapped in Optional and
 * in Event with the flag true. An empty selection produces Optional(null) rather than an empty
 * list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailType
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.CocktailMenuItemTypeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event

// Lists every cocktail type, marking the currently selected one; no selection gives no list
class CocktailTypeOptionsMapper<I, O> :
    Function<Optional<Int>, Event<Optional<List<CocktailMenuItemTypeViewEntity>>?>> {
    override fun apply(input: Optional<Int>): Event<Optional<List<CocktailMenuItemTypeViewEntity>>?> =
        input.value
            ?.let { selectedType ->
                CocktailType.values.map {
                    // Only entries equal to the selection are marked, so a selection missing from
                    // CocktailType.values still yields the whole list, all unmarked.
                    CocktailMenuItemTypeViewEntity(
                        it,
                        it == selectedType
                    )
                }
            }
            .let { Optional(it) }
            .let { options -> Event(options, true) }
}
