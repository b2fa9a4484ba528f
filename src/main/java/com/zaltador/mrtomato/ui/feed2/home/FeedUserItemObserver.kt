/*
 * Observer that runs the NewsFeedUpdater each time the user item changes, without reading the new
 * value, which may be null.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity

class FeedUserItemObserver(private val update: NewsFeedUpdater) : Observer<FeedUserItemViewEntity> {
    override fun onChanged(it: FeedUserItemViewEntity?) {
        update.invoke()
    }
}
