/*
 * RxJava mapper that turns an optional list of countries into an optional list of view entities.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import io.reactivex.functions.Function

private object LoadRegionsOptionalMapper : Function<Optional<List<AlcoholCountry>>, Optional<List<AlcoholCountryViewEntity>>> {

    override fun apply(it: Optional<List<AlcoholCountry>>): Optional<List<AlcoholCountryViewEntity>> {
        // A missing list is treated as empty through orEmpty, each country is converted by a fresh
        // Mapper, and the converted list is wrapped again.
        return it.value.orEmpty().map { country -> AlcoholCountryViewEntity.Mapper().fromEntity(country) }.asOptional()
    }
}
