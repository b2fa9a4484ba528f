package com.zaltador.mrtomato.ui.feed2.home

/**
 * Rebuilds the feed state (such as the stories, see StoriesUpdater) from the view model's current
 * values; the boolean and list state observers call it on every change.
 */
typealias NewsFeedStateUpdate = () -> Unit
