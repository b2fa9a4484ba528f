/*
 * Writes a user-entered cooking time into the mediator; a null Int still goes through asOptional
 * and replaces any earlier time rather than being skipped.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

internal class CookingTimeMinutesSetter(private val thisApply: MediatorLiveData<Optional<out Int>>) :
  (Int?) -> Unit {
    override fun invoke(integer: Int?) {
      thisApply.value = integer.asOptional()
    }
}
