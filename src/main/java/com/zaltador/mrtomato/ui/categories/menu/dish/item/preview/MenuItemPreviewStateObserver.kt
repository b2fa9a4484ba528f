/*
 * When the preview state list changes, rebuilds the bundle through the mediator and sets it only
 * if one is built. The emitted list is not read.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemMenuPreviewState

internal class MenuItemPreviewStateObserver<T>(private val mediator: MenuItemPreviewMediator) :
  Observer<List<DishItemMenuPreviewState>> {
  override fun onChanged(previewItems: List<DishItemMenuPreviewState>) {
    mediator.getMenuItemPreviewEntity()?.let { mediator.setValue(it) }
  }
}
