/*
 * Pushes each description from the source into the mediator with no check, so a null also replaces
 * the current text.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

//Синхронизация с источником--------------------
class DescriptionSetter(private val thisApply: MediatorLiveData<String?>) :
    (String?) -> Unit {
    override fun invoke(s: String?) {
        thisApply.value = s
    }
}
