/*
 * On each dish entity change, asks the mediator to rebuild the preview bundle and sets it if one
 * is built. The emitted entity itself is never read.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class MenuItemPreviewEntityObserver<T>(private val mediator: MenuItemPreviewMediator) :
  Observer<DishMenuItemViewEntity> {
  override fun onChanged(menuItem: DishMenuItemViewEntity) {
    mediator.getMenuItemPreviewEntity()?.let { mediator.setValue(it) }
  }
}
