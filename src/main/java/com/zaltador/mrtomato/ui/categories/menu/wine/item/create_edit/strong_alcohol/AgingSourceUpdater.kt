/*
 * Unwraps the aging mediator's current Optional value and writes it into a separate
 * MutableLiveData of nullable Int.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class AgingSourceUpdater(private val aging: MediatorLiveData<Optional<Int>>) :
    (MutableLiveData<Int?>) -> Unit {
  override fun invoke(source: MutableLiveData<Int?>) {
    // Each call overwrites the source, so invoke it after the mediator changes, not before.
    source.value = aging.getOptionalValue()
  }
}
