/*
 * Copies the name mediator's current value, null included, into the given source live data.
 * LiveData.setValue requires the main thread.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

internal class BarDrinkCreateEditViewModelName2(private val thisApply: MediatorLiveData<String?>) :
    Function1<MutableLiveData<String?>, Unit> {
    override fun invoke(source: MutableLiveData<String?>) {
        source.value = thisApply.value
    }
}
