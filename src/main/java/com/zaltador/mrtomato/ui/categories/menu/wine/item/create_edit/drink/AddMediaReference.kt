/*
 * Wraps the view model's onAddMedia as a no-argument function value bound to one model, so each
 * call adds media through that model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddMediaReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        0, model, BarDrinkCreateEditViewModel::class.java, "onAddMedia", "onAddMedia()V", 0
    ), Function0<Any?> {
    override fun invoke() {
        (receiver as BarDrinkCreateEditViewModel).onAddMedia()
    }
}
