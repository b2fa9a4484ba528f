/*
 * Replaces the whole size list in the mediator, for example after a removal filtered with
 * RemoveSizePredicate.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizesSetter(
        private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : kotlin.Function1<List<MenuItemSizeViewEntity>?, Unit> {

    override fun invoke(list: List<MenuItemSizeViewEntity>?) {
        // A null list is stored via asOptional rather than skipped.
        target.value = list.asOptional()
    }
}
