/*
 * Re-runs the feed mediator's update on every permissions change; the argument is unused because
 * update reads the permissions from the view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity

internal class FeedItemPermissionsObserver(
        private val mediator: FeedItemMediator
) : Observer<FeedItemPermissionsViewEntity> {

    override fun onChanged(permissions: FeedItemPermissionsViewEntity?) =
            mediator.update()
}
