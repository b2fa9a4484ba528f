package com.zaltador.mrtomato.ui.feed2.home

/**
 * Rebuilds the wrapped news items from the view model's current sources (see NewsFeedItemsUpdate);
 * the item, user, social, media and edit-comment observers call it on every change.
 */
typealias NewsFeedUpdater = () -> Unit
