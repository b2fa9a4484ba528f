/*
 * Copies the shared IBU target back into a MutableLiveData<Int?> source, working in the reverse
 * direction of IbuValueSetter and IbuValueDefaultSetter.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class IbuValueSourceSetter(
    private val target: MediatorLiveData<Optional<Int>>
) : (MutableLiveData<Int?>) -> Unit {
    override fun invoke(source: MutableLiveData<Int?>) {
        // The value comes from getOptionalValue, and this assignment must run on the main thread.
        source.value = target.getOptionalValue()
    }
}
