/*
 * Stores the edit comment state of one feed item in the view model's map of states keyed by feed
 * item id.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState

class EditCommentStateUpdater(private val viewModel: FeedStoriesViewModel) : (Int, EditCommentState) -> Unit {

    override fun invoke(feedItemId: Int, value: EditCommentState) {
        // Builds a new map rather than mutating the current one. A null map starts empty, and an
        // existing id is overwritten.
        viewModel._newsEditCommentStateItems.value =
                viewModel._newsEditCommentStateItems.value.orEmpty().toMutableMap().apply { this[feedItemId] = value }
    }
}
