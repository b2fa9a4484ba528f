/*
 * Pushes the mediator's sugar type, unwrapped from its Optional, into a MutableLiveData that the
 * caller supplies.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class SugarTypeOptionalValueSetter(
    private val liveData: MediatorLiveData<Optional<Int>>
) : Function1<MutableLiveData<Int?>, Unit> {

    override fun invoke(it: MutableLiveData<Int?>) {
        // Overwrites the target on every call and leaves the mediator itself unchanged.
        it.value = liveData.getOptionalValue()
    }
}
