/*
 * Pushes the shared name value into a caller-supplied MutableLiveData and overwrites what that
 * source held, with null when the name is unset.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class WineNameSourceUpdater(
    private val liveData: MediatorLiveData<String>,
) : (MutableLiveData<String>) -> Unit {
    override fun invoke(source: MutableLiveData<String>) {
        source.value = liveData.value
    }
}
