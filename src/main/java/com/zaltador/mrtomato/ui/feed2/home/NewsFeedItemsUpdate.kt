/*
 * Builds the news feed's list of FeedItemWrapperViewEntity, pairing each news item with its social
 * content, media state and edit-comment state by item id. It also attaches the shared permissions
 * and current user, and writes the list to the given MediatorLiveData. The whole list is
 * recomputed from the model on each call.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

/**
 * [MediatorLiveData] updater
 */
internal class NewsFeedItemsUpdate(
    private val data: MediatorLiveData<List<FeedItemWrapperViewEntity>>,
    private val model: NewsFeedViewModel
): () -> Unit {
    override fun invoke() {
        // Nothing is emitted until all six sources hold values, and the previous list stays.
        val localUserData = model._userData.value ?: return
        val permissions = model._socialPermissions.value ?: return
        val newsFeedItems = model._newsFeedItems.value ?: return
        val socialContentByItemId = model._newsSocialContentItems.value ?: return
        val mediaStateByItemId = model._newsMediaStateItems.value ?: return
        val editCommentStateByItemId = model._newsEditCommentStateItems.value ?: return

        // Unlike LearningFeedItemsUpdate, no quiz question state is passed. An item with a null id
        // gets null per-item fields.
        data.value = newsFeedItems.map { item ->
            FeedItemWrapperViewEntity(
                feedItem = item,
                feedSocialContent = item.id?.let { socialContentByItemId.get(it) },
                mediaState = item.id?.let { mediaStateByItemId.get(it) },
                editCommentState = item.id?.let { editCommentStateByItemId[it] },
                permissions = permissions,
                currentUser = localUserData
            )
        }
    }
}
