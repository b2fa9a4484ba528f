/*
 * Forwards each change of edit comment state to the feed item mediator. The mediator rebuilds its
 * entity from the view model and ignores the value received here.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState

internal class FeedItemEditStateObserver(
    private val mediator: DishMenuItemPreviewFeedItemMediator
) : Observer<EditCommentState> {
    override fun onChanged(t: EditCommentState?) {
        mediator.update()
    }
}
