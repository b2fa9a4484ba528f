/*
 * Records a country picked by the user in the mediator, always replacing any earlier or seeded
 * value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity

internal class SelectedCountrySetter(
        private val target: MediatorLiveData<Optional<AlcoholCountryViewEntity>>
) : kotlin.Function1<AlcoholCountryViewEntity?, Unit> {

    override fun invoke(entity: AlcoholCountryViewEntity?) {
        // A null entity is still stored, wrapped with asOptional.
        target.value = entity.asOptional()
    }
}
