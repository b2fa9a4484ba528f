/*
 * Reruns the wrapper updater on each feed item list emission; the updater rereads its inputs from
 * the view model.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

class FeedItemWrappersItemsObserver(
    private val update: FeedItemWrappersUpdater
) : Observer<List<BaseFeedItemViewEntity>> {

    override fun onChanged(t: List<BaseFeedItemViewEntity>) {
        update()
    }
}
