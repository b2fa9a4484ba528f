/*
 * Wraps an RxJava item stream so each emitted item is paired with a countries list captured once
 * at construction.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import io.reactivex.functions.Function

internal class DataObservablePairer(
        private val optionalCountriesList: Optional<List<AlcoholCountry>>
) : Function<Optional<AlcoholMenuItemViewEntity>, Pair<Optional<List<AlcoholCountry>>, Optional<AlcoholMenuItemViewEntity>>> {

    /**
     * The same captured list goes into every pair, and only the item half changes, so a later
     * country refresh is not picked up here.
     */
    override fun apply(optionalItem: Optional<AlcoholMenuItemViewEntity>): Pair<Optional<List<AlcoholCountry>>, Optional<AlcoholMenuItemViewEntity>> {
        return optionalCountriesList to optionalItem
    }
}
