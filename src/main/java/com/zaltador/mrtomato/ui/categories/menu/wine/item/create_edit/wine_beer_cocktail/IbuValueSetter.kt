/*
 * Overwrites the shared IBU target with each value it is called with, null included, wrapped in
 * Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

internal class IbuValueSetter(
    private val target: MediatorLiveData<Optional<Int>>
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        target.value = Optional(value)
    }
}
