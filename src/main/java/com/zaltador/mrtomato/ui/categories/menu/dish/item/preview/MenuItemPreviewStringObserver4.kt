/*
 * On each string change, rebuilds the mediator's preview bundle and sets it if built; the emitted
 * string is ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class MenuItemPreviewStringObserver4<T>(private val mediator: MenuItemPreviewMediator) :
         Observer<String> {
         override fun onChanged(locale: String) {
             mediator.getMenuItemPreviewEntity()?.let { mediator.setValue(it) }
         }
}
