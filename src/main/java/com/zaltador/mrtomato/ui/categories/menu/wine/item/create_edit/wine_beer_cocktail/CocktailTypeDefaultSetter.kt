/*
 * Seeds the mediator with a loaded menu item's cocktail type only while the mediator is empty, so
 * an existing choice is not replaced by this default.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class CocktailTypeDefaultSetter(private val thisApply: MediatorLiveData<Optional<Int>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // A null value here means no value has been stored yet.
        if (thisApply.value == null) {
            thisApply.value = it.cocktailType.asOptional()
        }
    }
}
