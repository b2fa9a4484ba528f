/*
 * Writes the title holder's current value, null included, into the given MutableLiveData so it
 * reflects the latest edited title.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

private class TitleRefresher(
        private val target: MediatorLiveData<String?>
) : (MutableLiveData<String?>) -> Unit {
    override fun invoke(source: MutableLiveData<String?>) {
        source.value = target.value
    }
}
