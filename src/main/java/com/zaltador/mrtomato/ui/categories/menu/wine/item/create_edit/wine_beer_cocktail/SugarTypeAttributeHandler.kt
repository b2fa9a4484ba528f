/*
 * Function object taking an index and an attribute entity, which it forwards unchanged to the
 * create/edit view model's attribute-change handler.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity

internal class SugarTypeAttributeHandler(private val model: WineMenuItemCreateEditViewModel) :
    (Int, AlcoholBaseAttributeViewEntity) -> Unit {
    override fun invoke(index: Int, attribute: AlcoholBaseAttributeViewEntity) {
        model.onAttributeChanged(index, attribute)
    }
}
