/*
 * Supplies year choices: a leading null, then every year from 1900 through the current calendar
 * year.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import java.util.Calendar

private object MYearsProvider : Function0<List<Int?>> {

    override fun invoke(): List<Int?> {
        // Read on each call; for example, a current year of 2000 gives 102 entries: null plus
        // 1900..2000.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        return mutableListOf<Int?>(null).apply { addAll((1900..thisYear).toList()) }
    }
}
