/*
 * Writes an additional-materials list into the shared target MediatorLiveData each time this
 * object is called as a function.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

internal class AdditionalMaterialsSetter(
    private val target: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>
) : (List<AdditionalMaterialViewEntity>?) -> Unit {
    override fun invoke(value: List<AdditionalMaterialViewEntity>?) {
        // A null list still becomes a non-null Optional, so observers can tell a cleared list from
        // a target that was never set; like any LiveData value assignment, this must run on the
        // main thread.
        target.value = Optional(value)
    }
}
