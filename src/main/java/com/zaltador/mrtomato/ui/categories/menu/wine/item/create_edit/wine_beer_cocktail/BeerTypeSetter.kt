/*
 * Wraps a selected beer style, which may be null, with asOptional and assigns it to the mediator,
 * overwriting any default set earlier.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

internal class BeerTypeSetter(private val thisApply: MediatorLiveData<Optional<Int>>) :
    (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        thisApply.value = integer.asOptional()
    }
}
