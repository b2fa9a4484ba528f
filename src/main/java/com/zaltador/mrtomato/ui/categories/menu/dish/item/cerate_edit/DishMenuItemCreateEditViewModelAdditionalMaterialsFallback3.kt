/*
 * Seeds the shared mediator with a loaded dish's additional materials, only while the mediator is
 * still unset, so values that were already written are kept.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class DishMenuItemCreateEditViewModelAdditionalMaterialsFallback3(
    private val mediator: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>?>>,
) : (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
        if (mediator.value == null) {
            // Only the mediator's own value decides whether seeding happens. What the wrapped list
            // holds is not checked, so an empty list seeds just like a full one.
            mediator.value = it.additionalMaterials.asOptional()
        }
    }
}
