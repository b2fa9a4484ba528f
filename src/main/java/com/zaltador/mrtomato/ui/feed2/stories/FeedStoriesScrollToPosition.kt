/*
 * Computes the page the stories pager should show, clamped to the available slots, and publishes
 * it as a non-smooth scroll bundle. update reads the current page and the initial item id from the
 * view model and does nothing until stories exist.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

class FeedStoriesScrollToPosition(
    private val model: FeedStoriesViewModel
) : MediatorLiveData<StoryScrollToPositionBundle>() {

    fun update() {
        val stories = model._storiesMediator.value ?: return
        // One extra slot counts when hasMore is true, so the slot after the last item is in range.
        val storiesCount = if (stories.hasMore) stories.items.size + 1 else stories.items.size

        val currentPagePosition = model._currentPagePosition.value.orDefault(Int.NO_ITEM)

        val position = when {
            // With no slots there is nothing to clamp against, so the stored page passes through
            // unchanged.
            storiesCount <= 0 -> {
                currentPagePosition
            }
            // No page chosen yet: start at the initially requested item
            currentPagePosition == Int.NO_ITEM -> {
                var initialPosition = stories.items.indexOfFirst { it.feedItem.id == model.initialItemId }
                // An initial id not found among the items falls back to the first item.
                if (initialPosition < 0) initialPosition = 0
                initialPosition
            }
            currentPagePosition < 0 || storiesCount <= currentPagePosition -> {
                // With 4 slots, position -2 gives 0, while 4 and 6 give 3.
                if (currentPagePosition < 0) {
                    0
                } else {
                    storiesCount - 1
                }
            }
            else -> {
                currentPagePosition
            }
        }

        value = StoryScrollToPositionBundle(position = position, smoothScroll = false)
    }
}
