/*
 * Calls its LearningFeedItemsUpdate whenever the edit-comment state map changes, so the learning
 * item list is rebuilt.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState

/**
 * Observer of [NewsFeedViewModel._learningEditCommentStateItems]
 */
internal class LearningEditCommentObserver(
    private val update: LearningFeedItemsUpdate
): Observer<Map<Int, EditCommentState>> {
    override fun onChanged(items: Map<Int, EditCommentState>) {
        update()
    }
}
