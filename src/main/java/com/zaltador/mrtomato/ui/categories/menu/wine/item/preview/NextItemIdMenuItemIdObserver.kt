/*
 * Triggers the next-item-id mediator to recompute whenever the current menu item id changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class NextItemIdMenuItemIdObserver(
        private val mediator: NextItemIdMediator
) : Observer<Int?> {

    override fun onChanged(itemId: Int?) =
            mediator.update()
}
