/*
 * Triggers a can-go-next recomputation each time the story items entity emits; update reads its
 * inputs from the view model, not from t.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity

class FeedStoriesCanGoNextStoriesObserver(
    private val canGoNext: FeedStoriesCanGoNext
) : Observer<FeedStoryItemsViewEntity> {

    override fun onChanged(t: FeedStoryItemsViewEntity) {
        canGoNext.update()
    }
}
