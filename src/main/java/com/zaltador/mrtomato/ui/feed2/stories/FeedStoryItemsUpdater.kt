/*
 * Combines the story wrapper list, the has-more flag and the social permissions into one story
 * items entity and publishes it to the mediator.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity

class FeedStoryItemsUpdater(
    private val data: MediatorLiveData<FeedStoryItemsViewEntity>,
    private val model: FeedStoriesViewModel
) : () -> Unit {

    override fun invoke() {
        val items = model._storiesItemsMediator.value ?: return
        val hasMore = model._newsFeedHasMoreItems.value ?: return
        // Permissions may be null and do not block publishing, unlike items and hasMore.
        val feedPermissions = model._socialPermissions.value
        data.value = FeedStoryItemsViewEntity(
            items = items,
            permissions = FeedItemPermissionsViewEntity(feedPermissions),
            hasMore = hasMore
        )
    }
}
