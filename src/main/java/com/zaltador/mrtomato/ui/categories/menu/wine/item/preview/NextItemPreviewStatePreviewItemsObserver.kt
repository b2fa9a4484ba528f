/*
 * Recomputes the next-item preview state whenever the preview id list changes; update reads the
 * list back from the view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class NextItemPreviewStatePreviewItemsObserver(
        private val mediator: NextItemPreviewStateMediator
) : Observer<List<Int>> {

    override fun onChanged(keys: List<Int>?) =
            mediator.update()
}
