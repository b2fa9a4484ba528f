/*
 * Reacts to each change of the edit-comment state map by rerunning the shared wrapper updater,
 * ignoring the map passed in.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState

class FeedItemWrappersEditCommentObserver(
    private val update: FeedItemWrappersUpdater
) : Observer<Map<Int, EditCommentState>> {

    override fun onChanged(t: Map<Int, EditCommentState>) {
        update()
    }
}
