/*
 * Holds a list of id-name pairs together with the id chosen among them.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.data

data class ListValues(
    val items : List<IdToNamePair>,
    val selectedId : Int,
) {}
