/*
 * Reruns the wrapper updater whenever the per-item media state map changes, discarding the map
 * passed in.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.feed.state.MediaState

class FeedItemWrappersMediaStateObserver(
    private val update: FeedItemWrappersUpdater
) : Observer<Map<Int, MediaState>> {

    override fun onChanged(t: Map<Int, MediaState>) {
        update()
    }
}
