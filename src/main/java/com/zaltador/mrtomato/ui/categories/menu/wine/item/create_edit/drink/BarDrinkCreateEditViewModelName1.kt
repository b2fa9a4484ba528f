/*
 * Forwards each emitted name, null included, into the name mediator and overwrites its previous
 * value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData

internal class BarDrinkCreateEditViewModelName1(private val thisApply: MediatorLiveData<String?>) :
    Function1<String?, Unit> {
    override fun invoke(s: String?) {
        thisApply.value = s
    }
}
