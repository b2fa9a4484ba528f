/*
 * Publishes whether the user can move back: true only with at least one slot and a scroll position
 * above 0.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

class FeedStoriesCanGoPrevious(
    private val model: FeedStoriesViewModel
) : MediatorLiveData<Boolean>() {

    fun update() {
        val stories = model._storiesMediator.value ?: return
        // Only a zero count matters here.
        val storiesCount = if (stories.hasMore) stories.items.size + 1 else stories.items.size
        val position = model._scrollToPositionMediator.value?.position.orDefault(Int.NO_ITEM)
        value = storiesCount > 0 && position > 0
    }
}
