/*
 * Triggers a can-go-next recomputation whenever the scroll-to-position value emits, ignoring the
 * emitted bundle.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer

class FeedStoriesCanGoNextScrollObserver(
    private val canGoNext: FeedStoriesCanGoNext
) : Observer<StoryScrollToPositionBundle> {

    override fun onChanged(t: StoryScrollToPositionBundle) {
        canGoNext.update()
    }
}
