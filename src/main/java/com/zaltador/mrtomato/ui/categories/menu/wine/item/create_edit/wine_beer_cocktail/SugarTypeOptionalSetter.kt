/*
 * Writes a chosen sugar type into the mediator, wrapped so that a null choice is still stored as
 * an Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

private class SugarTypeOptionalSetter(
    private val liveData: MediatorLiveData<Optional<Int>>
) : Function1<Int?, Unit> {

    override fun invoke(it: Int?) {
        // Unlike SugarTypeFromItemSetter, this overwrites the value unconditionally.
        liveData.value = it.asOptional()
    }
}
