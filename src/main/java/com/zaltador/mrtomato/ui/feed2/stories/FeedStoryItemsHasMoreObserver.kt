/*
 * Rebuilds the story items entity whenever the has-more flag emits.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer

class FeedStoryItemsHasMoreObserver(
    private val update: FeedStoryItemsUpdater
) : Observer<Boolean> {

    override fun onChanged(t: Boolean) {
        update()
    }
}
