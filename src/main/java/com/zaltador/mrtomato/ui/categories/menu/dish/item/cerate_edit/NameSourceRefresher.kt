/*
 * Copies the target mediator's current name into the given source LiveData, copying null too when
 * the target has no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class NameSourceRefresher(
    private val target: MediatorLiveData<String>
) : (MutableLiveData<String>) -> Unit {
    override fun invoke(source: MutableLiveData<String>) {
        // This is setValue, so it must run on the main thread.
        source.value = target.value
    }
}
