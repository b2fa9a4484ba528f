/*
 * Triggers a scroll position recomputation whenever the story items entity emits; the emitted
 * value is unused, as update rereads the view model.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity

class FeedStoriesScrollToPositionItemsObserver(
    private val scrollToPosition: FeedStoriesScrollToPosition
) : Observer<FeedStoryItemsViewEntity> {

    override fun onChanged(t: FeedStoryItemsViewEntity) {
        scrollToPosition.update()
    }
}
