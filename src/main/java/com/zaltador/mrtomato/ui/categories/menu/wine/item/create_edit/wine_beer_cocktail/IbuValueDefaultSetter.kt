/*
 * Offers an item's IBU as the starting value of the shared IBU target, without overwriting
 * anything already stored there.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class IbuValueDefaultSetter(
    private val target: MediatorLiveData<Optional<Int>>
) : (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(entity: AlcoholMenuItemViewEntity) {
        // only takes the item's IBU while nothing has been set yet
        if (target.value == null) {
            // Even a null IBU stores Optional(null), which counts as set and blocks every later
            // default; a value written earlier by IbuValueSetter wins for the same reason.
            target.value = Optional(entity.ibu)
        }
    }
}
