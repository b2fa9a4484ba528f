/*
 * Rebuilds the story items entity whenever the wrapper list emits, ignoring the list passed in
 * because the updater reads the view model.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

class FeedStoryItemsListObserver(
    private val update: FeedStoryItemsUpdater
) : Observer<List<FeedItemWrapperViewEntity>> {

    override fun onChanged(t: List<FeedItemWrapperViewEntity>) {
        update()
    }
}
