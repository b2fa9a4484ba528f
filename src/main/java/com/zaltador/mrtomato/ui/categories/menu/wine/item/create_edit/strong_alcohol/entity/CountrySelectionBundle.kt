/*
 * Pairs a mutable list of alcohol countries with the position of the selected entry in that list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity

data class CountrySelectionBundle(
    val countries: MutableList<AlcoholCountryViewEntity>,
    val selectedCountryPosition: Int
)
