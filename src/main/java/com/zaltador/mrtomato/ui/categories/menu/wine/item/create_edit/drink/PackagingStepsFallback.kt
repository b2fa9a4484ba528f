/*
 * Callback that seeds the shared packaging-steps LiveData from a loaded alcohol item.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class PackagingStepsFallback(
    private val target: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity?>?>?>
) : (AlcoholMenuItemViewEntity) -> Unit {

    // Seeds the steps from the loaded item only while nothing is set yet.
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Only a null value counts as unset; any Optional already stored, even an empty one, is
        // kept, so repeated loads never overwrite it.
        if (target.value == null) {
            target.value = it.packagingSteps.asOptional()
        }
    }
}
