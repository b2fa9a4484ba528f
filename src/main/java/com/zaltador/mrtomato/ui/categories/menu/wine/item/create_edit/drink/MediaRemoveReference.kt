/*
 * Binds onRemoveMediaItem to one model as a function taking an Int.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MediaRemoveReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onRemoveMediaItem", "onRemoveMediaItem(I)V", 0
    ), (Int) -> Any? {
    /**
     * The Int is passed on as is; there is no range check here.
     */
    override fun invoke(p1: Int) {
        (receiver as BarDrinkCreateEditViewModel).onRemoveMediaItem(p1)
    }
}
