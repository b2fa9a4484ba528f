/*
 * Forwards every edit-comment state change to the feed mediator, which rebuilds its combined
 * value; the state passed in is ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState

internal class EditCommentStateObserver(
        private val mediator: FeedItemMediator
) : Observer<EditCommentState> {

    override fun onChanged(t: EditCommentState?) =
            mediator.update()
}
