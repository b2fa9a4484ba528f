/*
 * Stores a nullable cooking time in minutes, wrapped in an Optional, into the shared LiveData.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

internal class CookingTimeMinutesOptionalSetter(
    private val _cookingTimeMinutes: MediatorLiveData<Optional<Int?>>,
) : Function1<Int?, Unit> {
  override fun invoke(p1: Int?) {
    // Null is passed to asOptional unchanged.
    _cookingTimeMinutes.value = p1.asOptional()
  }
}
