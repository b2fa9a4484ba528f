/*
 * Calls its FeedViewUpdate whenever the permissions value changes, so the combined feed view can
 * be rebuilt.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity

/**
 * Observer of [NewsFeedViewModel._socialPermissions]
 */
internal class FeedViewPermissionsObserver(
    private val update: FeedViewUpdate
): Observer<FeedItemPermissionsViewEntity> {
    override fun onChanged(items: FeedItemPermissionsViewEntity) {
        // The new value is not passed on, because FeedViewUpdate reads the current permissions
        // from the model itself.
        update()
    }
}
