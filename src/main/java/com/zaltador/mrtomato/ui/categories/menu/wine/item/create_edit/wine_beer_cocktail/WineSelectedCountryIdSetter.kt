/*
 * Writes the selected country id straight into the shared LiveData; a null lets the initializer
 * seed it again.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

class WineSelectedCountryIdSetter(
    private val liveData: MediatorLiveData<Int?>,
) : (Int?) -> Unit {
    override fun invoke(countryId: Int?) {
        liveData.value = countryId
    }
}
