/*
 * RxJava mapping function that turns an optional stored alcohol menu item into an optional view
 * entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import io.reactivex.functions.Function

internal object AlcoholMenuItemOptionalMapper :
    Function<Optional<out AlcoholMenuItem>, Optional<AlcoholMenuItemViewEntity>> {

    /**
     * An empty input stays an empty Optional; a new Mapper is created on each call.
     */
    override fun apply(it: Optional<out AlcoholMenuItem>): Optional<AlcoholMenuItemViewEntity> =
        Optional(it.value?.let { value -> AlcoholMenuItemViewEntity.Mapper().fromEntity(value) })
}
