/*
 * Wraps each gravity value from the source with asOptional and stores it in the mediator,
 * replacing any earlier value, null included.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

//Синхронизация с источником--------------------
class GravityPercentSetter(private val thisApply: MediatorLiveData<Optional<Int?>>) :
    (Int?) -> Unit {
    override fun invoke(int: Int?) {
        thisApply.value = int.asOptional()
    }
}
