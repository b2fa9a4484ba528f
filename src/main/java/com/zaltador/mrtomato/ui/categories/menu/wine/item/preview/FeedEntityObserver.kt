/*
 * Triggers a rebuild of the feed mediator whenever the feed entity changes; the argument is unused
 * because update reads the current entity from the view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity

internal class FeedEntityObserver(
        private val mediator: FeedItemMediator
) : Observer<Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> {

    override fun onChanged(feedEntity: Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>?) =
            mediator.update()
}
