/*
 * Recomputes the next-item preview state whenever the current menu item id changes, ignoring the
 * id passed in.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class NextItemPreviewStateMenuItemIdObserver(
        private val mediator: NextItemPreviewStateMediator
) : Observer<Int?> {

    override fun onChanged(itemId: Int?) =
            mediator.update()
}
