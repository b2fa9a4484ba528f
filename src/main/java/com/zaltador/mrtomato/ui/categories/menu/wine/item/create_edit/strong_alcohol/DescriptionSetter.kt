/*
 * Sets the description LiveData to the given nullable string wrapped via asOptional, replacing
 * whatever it held before.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

private class DescriptionSetter(private val description: MediatorLiveData<Optional<String>>) :
    (String?) -> Unit {
  override fun invoke(data: String?) {
    // The write happens every time, with no null check, and must be made on the main thread like
    // any LiveData setValue.
    description.value = data.asOptional()
  }
}
