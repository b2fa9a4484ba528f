/*
 * Reruns the wrapper updater when the per-item social content map changes; the updater reads the
 * view model, not the map passed in.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity

class FeedItemWrappersSocialContentObserver(
    private val update: FeedItemWrappersUpdater
) : Observer<Map<Int, FeedSocialContentViewEntity>> {

    override fun onChanged(t: Map<Int, FeedSocialContentViewEntity>) {
        update()
    }
}
