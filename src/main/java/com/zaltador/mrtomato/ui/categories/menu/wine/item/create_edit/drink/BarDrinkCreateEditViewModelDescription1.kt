/*
 * Forwards each emitted description, null included, into the description mediator and replaces
 * whatever it held.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData

internal class BarDrinkCreateEditViewModelDescription1(private val thisApply: MediatorLiveData<String?>) :
    Function1<String?, Unit> {
    override fun invoke(s: String?) {
        thisApply.value = s
    }
}
