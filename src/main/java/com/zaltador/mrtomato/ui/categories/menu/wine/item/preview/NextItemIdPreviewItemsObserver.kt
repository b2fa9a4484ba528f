/*
 * Triggers the next-item-id mediator to recompute whenever the preview id list changes; the list
 * argument is unused.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class NextItemIdPreviewItemsObserver(
        private val mediator: NextItemIdMediator
) : Observer<List<Int>> {

    override fun onChanged(ids: List<Int>?) =
            mediator.update()
}
