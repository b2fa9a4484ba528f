/*
 * Converts an optional alcohol menu item into an optional view entity for use as an RxJava
 * Function, so an empty input produces an empty output.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import io.reactivex.functions.Function

internal object AlcoholMenuItemToViewEntity : Function<Optional<out AlcoholMenuItem>, Optional<AlcoholMenuItemViewEntity>> {

    override fun apply(it: Optional<out AlcoholMenuItem>): Optional<AlcoholMenuItemViewEntity> =
            Optional(it.value?.let {
                // A new Mapper is created on each call, and only a present value reaches it.
                AlcoholMenuItemViewEntity.Mapper().fromEntity(it)
            })
}
