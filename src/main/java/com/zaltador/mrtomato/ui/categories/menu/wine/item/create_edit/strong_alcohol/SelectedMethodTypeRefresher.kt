/*
 * Copies the selected method type from the Optional-wrapped mediator into a plain Int
 * MutableLiveData.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class SelectedMethodTypeRefresher(
        private val target: MediatorLiveData<Optional<Int>>
) : kotlin.Function1<MutableLiveData<Int>, Unit> {

    override fun invoke(source: MutableLiveData<Int>) {
        // Data flows from target to source, and the old source value is overwritten on the main
        // thread.
        source.value = target.getOptionalValue()
    }
}
