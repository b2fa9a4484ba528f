/*
 * Mirrors the alcohol-level mediator into a MutableLiveData of nullable Double by unwrapping its
 * current Optional value on each call.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class AlcoholLevelSourceUpdater(private val alcoholLevel: MediatorLiveData<Optional<Double>>) :
    (MutableLiveData<Double?>) -> Unit {
  override fun invoke(source: MutableLiveData<Double?>) {
    // Reads the mediator at call time, so calling this after the setter or fallback carries their
    // latest value into the source.
    source.value = alcoholLevel.getOptionalValue()
  }
}
