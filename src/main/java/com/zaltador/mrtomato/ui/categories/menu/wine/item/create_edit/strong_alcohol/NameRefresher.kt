/*
 * Copies the current name out of the Optional-wrapped mediator into a plain MutableLiveData.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class NameRefresher(
        private val target: MediatorLiveData<Optional<String>>
) : kotlin.Function1<MutableLiveData<String>, Unit> {

    override fun invoke(source: MutableLiveData<String>) {
        // Data flows from target into source: source is overwritten and not read, and this
        // LiveData write must run on the main thread.
        source.value = target.getOptionalValue()
    }
}
