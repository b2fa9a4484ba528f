/*
 * Replaces the aging LiveData with a new nullable Int wrapped through asOptional, regardless of
 * what it held before.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

private class AgingSetter(private val aging: MediatorLiveData<Optional<Int>>) : (Int?) -> Unit {
  override fun invoke(data: Int?) {
    // Runs unconditionally and, being a LiveData setValue, must be called on the main thread.
    aging.value = data.asOptional()
  }
}
