/*
 * Writes the mediator's color type into the given MutableLiveData via optionalValue, so the
 * source's value follows the mediator and not the other way round.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

internal class ColorTypeSourceSetter(private val thisApply: MediatorLiveData<Optional<Int>>) :
    (MutableLiveData<Int>) -> Unit {
    override fun invoke(source: MutableLiveData<Int>) {
        source.value = thisApply.optionalValue
    }
}
