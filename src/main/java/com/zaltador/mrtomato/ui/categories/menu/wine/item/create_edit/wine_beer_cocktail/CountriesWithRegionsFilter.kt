/*
 * Keeps only the countries whose regions list is non-empty, in their original order; an empty
 * input gives an empty list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity

class CountriesWithRegionsFilter<I, O> :
    Function<List<AlcoholCountryViewEntity>, List<AlcoholCountryViewEntity>> {
    override fun apply(input: List<AlcoholCountryViewEntity>): List<AlcoholCountryViewEntity> =
        input.filter { it.regions.isNotEmpty() }
}
