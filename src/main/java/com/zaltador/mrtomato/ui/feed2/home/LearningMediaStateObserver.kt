/*
 * Calls its LearningFeedItemsUpdate whenever the media state map changes, so the learning item
 * list is rebuilt.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.feed.state.MediaState

/**
 * Observer of media state changes.
 */
internal class LearningMediaStateObserver(
    private val update: LearningFeedItemsUpdate
): Observer<Map<Int, MediaState>> {
    override fun onChanged(items: Map<Int, MediaState>) {
        update()
    }
}
