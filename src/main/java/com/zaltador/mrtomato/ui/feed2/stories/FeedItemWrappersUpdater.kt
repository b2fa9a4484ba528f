/*
 * Joins the view model's user, permissions, feed item list and three per-item maps into one list
 * of wrapper entities and publishes it to the mediator. The observers alongside call invoke on any
 * source change, so the whole list is rebuilt each time.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

class FeedItemWrappersUpdater(
    private val data: MediatorLiveData<List<FeedItemWrapperViewEntity>>,
    private val model: FeedStoriesViewModel
) : () -> Unit {

    override fun invoke() {
        // Until every source has a value nothing is published, and the previous list stays in
        // data.
        val userData = model._userData.value ?: return
        val feedPermissions = model._socialPermissions.value ?: return
        val items = model._newsFeedItems.value ?: return
        val contentMap = model._newsSocialContentItems.value ?: return
        val mediaStateMap = model._newsMediaStateItems.value ?: return
        val editCommentStateMap = model._newsEditCommentStateItems.value ?: return

        data.value = items.map { item ->
            val socialContent = item.id?.let { contentMap[it] }
            val mediaState = item.id?.let { mediaStateMap[it] }
            val editCommentState = item.id?.let { editCommentStateMap[it] }
            FeedItemWrapperViewEntity(
                feedItem = item,
                feedSocialContent = socialContent,
                mediaState = mediaState,
                editCommentState = editCommentState,
                permissions = FeedItemPermissionsViewEntity(feedPermissions),
                currentUser = userData
            )
        }
    }
}
