/*
 * Rebuilds the feed item mediator whenever feed item permissions change. Until permissions have a
 * value, update builds no entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity

internal class FeedItemPermissionsObserver(
    private val mediator: DishMenuItemPreviewFeedItemMediator
) : Observer<FeedItemPermissionsViewEntity> {
    override fun onChanged(t: FeedItemPermissionsViewEntity?) {
        mediator.update()
    }
}
