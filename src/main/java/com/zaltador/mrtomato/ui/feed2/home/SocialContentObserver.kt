/*
 * Observer that ignores the social content map it is given, including null, and runs the
 * NewsFeedUpdater each time that map changes.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity

class SocialContentObserver(private val update: NewsFeedUpdater) : Observer<Map<Int, FeedSocialContentViewEntity>> {
    override fun onChanged(it: Map<Int, FeedSocialContentViewEntity>?) {
        update.invoke()
    }
}
