/*
 * Seeds the media mediator from a loaded drink entity, taking its images field wrapped by
 * asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class BarDrinkCreateEditViewModelMediaObjects3(private val thisApply: MediatorLiveData<Optional<List<MediaObject>>>) :
    Function1<AlcoholMenuItemViewEntity, Unit> {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // This is skipped once the mediator holds any value, so the entity never overwrites a list
        // stored earlier.
        if (thisApply.value == null) {
            thisApply.value = it.images.asOptional()
        }
    }
}
