/*
 * RxJava mapper that turns an optional loaded alcohol menu item into an optional view entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import io.reactivex.functions.Function

private object LoadItemOptionalMapper : Function<Optional<out AlcoholMenuItem>, Optional<AlcoholMenuItemViewEntity>> {

    override fun apply(it: Optional<out AlcoholMenuItem>): Optional<AlcoholMenuItemViewEntity> {
        // An empty input stays empty; a present item goes through a new Mapper, built on each
        // call.
        return Optional(it.value?.let { item -> AlcoholMenuItemViewEntity.Mapper().fromEntity(item) })
    }
}
