/*
 * Stores a production year, or null for none, in the shared LiveData wrapped in Optional, so the
 * stored value itself is non-null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

class WineProductionYearSetter(
    private val liveData: MediatorLiveData<Optional<Int?>>,
) : (Int?) -> Unit {
    override fun invoke(year: Int?) {
        liveData.value = year.asOptional()
    }
}
