/*
 * Copies the description mediator's current value straight into a source MutableLiveData<String>;
 * null passes through unchanged since no Optional is involved.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

internal class DescriptionSourceSetter(private val thisApply: MediatorLiveData<String?>) :
  (MutableLiveData<String>) -> Unit {
    override fun invoke(source: MutableLiveData<String>) {
      source.value = thisApply.value
    }
}
