/*
 * Derives the feed's social permission flags from the view model's user permissions and publishes
 * them as LiveData. The flags cover custom news editing, comments, likes and dislikes, each as
 * read or write. SocialPermissionsObserver calls update when permissions change, and each call
 * replaces the whole value.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.utils.orFalse

class SocialPermissionsLiveData(private val viewModel: FeedStoriesViewModel): MediatorLiveData<FeedItemPermissionsViewEntity>() {

    /**
     * Sets value through LiveData's setter, so it must run on the main thread.
     */
    fun update() {
        // While no user permissions are loaded, the previous value is left as it was rather than
        // cleared.
        viewModel._userPermissions.value?.let { permissions ->
            value = FeedItemPermissionsViewEntity(
                    canEditNews = permissions.getUIPermission(Permissions.PermissionType.NewsFeedCustomNews)?.canWrite.orFalse(),
                    isCanViewComments = permissions.getUIPermission(Permissions.PermissionType.Comments)?.canRead.orFalse(),
                    isCanEditComments = permissions.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse(),
                    isCanViewLikes = permissions.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canRead.orFalse(),
                    isCanEditLikes = permissions.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canWrite.orFalse(),
                    isCanViewDisLikes = permissions.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canRead.orFalse(),
                    isCanEditDisLikes = permissions.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canWrite.orFalse()
            )
        }
    }
}
