/*
 * Publishes whether a later story slot exists, recomputed by update from the stories and the
 * scroll position.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

class FeedStoriesCanGoNext(
    private val model: FeedStoriesViewModel
) : MediatorLiveData<Boolean>() {

    fun update() {
        val stories = model._storiesMediator.value ?: return
        // hasMore adds a slot: 3 items with hasMore give 4 slots, so positions 0 to 2 can advance.
        val storiesCount = if (stories.hasMore) stories.items.size + 1 else stories.items.size
        val lastIndex = storiesCount - 1
        val position = model._scrollToPositionMediator.value?.position.orDefault(Int.NO_ITEM)
        value = storiesCount > 0 && position < lastIndex
    }
}
