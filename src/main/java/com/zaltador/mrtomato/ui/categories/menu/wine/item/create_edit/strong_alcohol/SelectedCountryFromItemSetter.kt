/*
 * Gives the selected-country LiveData its first value from a loaded item's strongAlcoholCountry,
 * without touching a country that is already present.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class SelectedCountryFromItemSetter(
        private val target: MediatorLiveData<Optional<AlcoholCountryViewEntity>>
) : kotlin.Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(item: AlcoholMenuItemViewEntity) {
        // A null value means unset, so this seed can never replace a user's choice, even if the
        // item loads after that choice was made.
        if(target.value == null) {
            target.value = item.strongAlcoholCountry.asOptional()
        }
    }
}
