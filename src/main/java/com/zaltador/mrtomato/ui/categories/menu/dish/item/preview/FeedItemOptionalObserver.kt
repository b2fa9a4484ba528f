/*
 * Triggers a rebuild of the feed item mediator on every change of the optional feed item. The new
 * value itself is ignored, because update reads the view model directly.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity

internal class FeedItemOptionalObserver(
    private val mediator: DishMenuItemPreviewFeedItemMediator
) : Observer<Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> {
    override fun onChanged(t: Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>?) {
        mediator.update()
    }
}
