/*
 * RxJava mapping step that turns an optional stored alcohol item into an optional view entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import io.reactivex.functions.Function

internal object LoadItemMapper
    : Function<Optional<AlcoholMenuItem>, Optional<AlcoholMenuItemViewEntity>> {

    override fun apply(optionalAlcoholItem: Optional<AlcoholMenuItem>): Optional<AlcoholMenuItemViewEntity> {
        // A new Mapper is created on each call; if the input holds no item, mapping is skipped and
        // entity stays null, so the result is an empty Optional.
        val entity = optionalAlcoholItem.value?.let {
            AlcoholMenuItemViewEntity.Mapper().fromEntity(it)
        }
        return Optional(entity)
    }
}
