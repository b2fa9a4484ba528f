/*
 * Calls its LearningFeedItemsUpdate whenever the question state map changes. Unlike the other
 * state maps observed here, this one is keyed by String.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.feed.state.BaseQuizItemState

/**
 * Observer of [NewsFeedViewModel._learningQuestionStateItems]
 */
internal class LearningQuestionStateObserver(
    private val update: LearningFeedItemsUpdate
): Observer<Map<String, BaseQuizItemState>> {
    override fun onChanged(items: Map<String, BaseQuizItemState>) {
        update()
    }
}
