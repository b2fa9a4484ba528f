/*
 * Copies the shared cooking time, unwrapped from its Optional, into a caller-supplied
 * MutableLiveData that accepts null minutes.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

internal class CookingTimeMinutesSourceSetter(
    private val _cookingTimeMinutes: MediatorLiveData<Optional<Int?>>,
) : Function1<MutableLiveData<Int?>, Unit> {
  override fun invoke(p1: MutableLiveData<Int?>) {
    // This is a snapshot taken at call time, not a live link.
    p1.value = _cookingTimeMinutes.optionalValue
  }
}
