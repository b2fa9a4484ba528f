/*
 * Seeds the selected method type from the loaded item, but only while the mediator holds no value
 * at all.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class SelectedMethodTypeFromItemSetter(
        private val target: MediatorLiveData<Optional<Int>>
) : kotlin.Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(item: AlcoholMenuItemViewEntity) {
        // Checking for null rather than for an empty Optional keeps a selection that is already
        // set, even if that selection is empty.
        if(target.value == null) {
            target.value = item.strongAlcoholMethodType.asOptional()
        }
    }
}
