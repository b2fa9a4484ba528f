/*
 * Binds onSelectedMediaItem to one model as a function taking an Int.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MediaSelectedReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onSelectedMediaItem", "onSelectedMediaItem(I)V", 0
    ), (Int) -> Any? {
    /**
     * The Int reaches the model as is, with no range check in this class.
     */
    override fun invoke(p1: Int) {
        (receiver as BarDrinkCreateEditViewModel).onSelectedMediaItem(p1)
    }
}
