/*
 * Forwards each preview state list unchanged into the given MediatorLiveData. The other preview
 * observers instead rebuild their value from the view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemMenuPreviewState

internal class MenuStateMediatorObserver<T>(private val mediator: MediatorLiveData<List<DishItemMenuPreviewState>>) :
  Observer<List<DishItemMenuPreviewState>> {
  override fun onChanged(previewItems: List<DishItemMenuPreviewState>) {
    mediator.setValue(previewItems)
  }
}
