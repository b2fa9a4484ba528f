/*
 * Observer that ignores the media state map it is given, including null, and runs the
 * NewsFeedUpdater on every change.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.feed.state.MediaState

class MediaStateObserver(private val update: NewsFeedUpdater) : Observer<Map<Int, MediaState>> {
    override fun onChanged(it: Map<Int, MediaState>?) {
        update.invoke()
    }
}
