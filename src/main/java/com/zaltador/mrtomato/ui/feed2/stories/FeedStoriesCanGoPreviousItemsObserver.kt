/*
 * Triggers a can-go-previous recomputation whenever the story items entity emits, discarding the
 * emitted value and rereading inputs from the view model.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity

class FeedStoriesCanGoPreviousItemsObserver(
    private val canGoPrevious: FeedStoriesCanGoPrevious
) : Observer<FeedStoryItemsViewEntity> {

    override fun onChanged(t: FeedStoryItemsViewEntity) {
        canGoPrevious.update()
    }
}
