/*
 * Copies the description mediator's current value, unwrapped from its Optional, into a
 * MutableLiveData of nullable String.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class DescriptionSourceUpdater(private val description: MediatorLiveData<Optional<String>>) :
    (MutableLiveData<String?>) -> Unit {
  override fun invoke(source: MutableLiveData<String?>) {
    // Overwrites the source on every call, even when the mediator's value has not changed.
    source.value = description.getOptionalValue()
  }
}
