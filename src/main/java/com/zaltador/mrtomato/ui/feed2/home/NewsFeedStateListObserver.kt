/*
 * Calls its NewsFeedStateUpdate on every new feed item wrapper list, ignoring the list itself.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

/**
 * Observer of [List] value changes.
 */
internal class NewsFeedStateListObserver(
    private val update: NewsFeedStateUpdate
): Observer<List<FeedItemWrapperViewEntity>> {
    override fun onChanged(items: List<FeedItemWrapperViewEntity>) {
        update()
    }
}
