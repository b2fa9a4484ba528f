/*
 * Copies the mediator's current alcohol level into a plain MutableLiveData, read through
 * optionalValue, moving data from the mediator to the source, the opposite way from the setters.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

internal class AlcoholPercentSourceSetter(private val thisApply: MediatorLiveData<Optional<Double>>) :
    (MutableLiveData<Double>) -> Unit {
    override fun invoke(source: MutableLiveData<Double>) {
        source.value = thisApply.optionalValue
    }
}
