/*
 * Triggers a can-go-previous recomputation each time the scroll-to-position bundle emits, ignoring
 * the bundle itself.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer

class FeedStoriesCanGoPreviousScrollObserver(
    private val canGoPrevious: FeedStoriesCanGoPrevious
) : Observer<StoryScrollToPositionBundle> {

    override fun onChanged(t: StoryScrollToPositionBundle) {
        canGoPrevious.update()
    }
}
