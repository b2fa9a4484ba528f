/*
 * Gives the name LiveData its first value from a loaded item, without replacing a name that is
 * already present.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class NameFromItemSetter(
        private val target: MediatorLiveData<Optional<String>>
) : kotlin.Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(item: AlcoholMenuItemViewEntity) {
        // The check is for null, meaning never set, not for a blank name, so an empty name that
        // was already set also blocks the seed.
        if(target.value == null) {
            target.value = (item.name).asOptional()
        }
    }
}
