/*
 * Pushes the selected country held in the Optional-wrapped mediator into a plain MutableLiveData,
 * such as one bound to a picker.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class SelectedCountryRefresher(
        private val target: MediatorLiveData<Optional<AlcoholCountryViewEntity>>
) : kotlin.Function1<MutableLiveData<AlcoholCountryViewEntity>, Unit> {

    override fun invoke(source: MutableLiveData<AlcoholCountryViewEntity>) {
        // The source parameter is the destination here, and its old value is discarded; this write
        // must run on the main thread.
        source.value = target.getOptionalValue()
    }
}
