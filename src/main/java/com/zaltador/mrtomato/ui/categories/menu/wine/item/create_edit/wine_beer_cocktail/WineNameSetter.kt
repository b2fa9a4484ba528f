/*
 * Writes a name straight into the shared name LiveData on each call; null is passed through
 * unchanged.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

class WineNameSetter(private val liveData: MediatorLiveData<String>) : (String?) -> Unit {
    override fun invoke(name: String?) {
        liveData.value = name
    }
}
