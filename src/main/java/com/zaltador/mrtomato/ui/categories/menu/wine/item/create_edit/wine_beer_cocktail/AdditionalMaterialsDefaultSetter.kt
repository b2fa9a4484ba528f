/*
 * Copies an alcohol menu item's additional materials into the mediator, but only while the
 * mediator has no value yet, so a list that is already there is kept.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class AdditionalMaterialsDefaultSetter(private val thisApply: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // A null value means nothing has been stored yet, whether from this default or from
        // elsewhere.
        if (thisApply.value == null) {
            thisApply.value = it.additionalMaterials.asOptional()
        }
    }
}
