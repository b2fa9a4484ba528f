/*
 * Stores a new nullable alcohol level in the mediator by wrapping it with asOptional, replacing
 * any earlier value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

private class AlcoholLevelSetter(private val alcoholLevel: MediatorLiveData<Optional<Double>>) :
    (Double?) -> Unit {
  override fun invoke(data: Double?) {
    // Unconditional write; LiveData setValue requires the main thread.
    alcoholLevel.value = data.asOptional()
  }
}
