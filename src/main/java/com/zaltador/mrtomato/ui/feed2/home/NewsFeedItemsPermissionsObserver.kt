/*
 * Calls its NewsFeedItemsUpdate whenever the permissions value changes; the update reads the
 * permissions from the model itself.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity

/**
 * Observer of [NewsFeedViewModel._socialPermissions]
 */
internal class NewsFeedItemsPermissionsObserver(
    private val update: NewsFeedItemsUpdate
): Observer<FeedItemPermissionsViewEntity> {
    override fun onChanged(items: FeedItemPermissionsViewEntity) {
        update()
    }
}
