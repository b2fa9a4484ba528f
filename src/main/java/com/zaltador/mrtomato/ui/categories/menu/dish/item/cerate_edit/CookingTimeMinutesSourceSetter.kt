/*
 * Pushes the cooking-time mediator's value, unwrapped by getOptionalValue, into a
 * MutableLiveData<Int> source; it reads once at call time and does not keep the two in sync.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class CookingTimeMinutesSourceSetter(private val thisApply: MediatorLiveData<Optional<out Int>>) :
  (MutableLiveData<Int>) -> Unit {
    override fun invoke(source: MutableLiveData<Int>) {
      source.value = getOptionalValue(thisApply)
    }
}
