/*
 * Turns the view model's user permissions into the flags the feed UI uses: write access to custom
 * news, and read and write access to comments, likes and dislikes. update reads the current
 * permissions on each call and publishes nothing while they are null, so the previous value stays
 * in place.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.utils.orFalse

class SocialPermissionsMediator(private val viewModel: NewsFeedViewModel) : MediatorLiveData<FeedItemPermissionsViewEntity>() {
    fun update() {
        // Each flag is false when getUIPermission returns null for its type or the read or write
        // field is null, so a missing permission denies access.
        viewModel._userPermissions.value?.let { userPermissions ->
            value = FeedItemPermissionsViewEntity(
                    canEditNews = userPermissions.getUIPermission(Permissions.PermissionType.NewsFeedCustomNews)?.canWrite.orFalse(),
                    isCanViewComments = userPermissions.getUIPermission(Permissions.PermissionType.Comments)?.canRead.orFalse(),
                    isCanEditComments = userPermissions.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse(),
                    isCanViewLikes = userPermissions.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canRead.orFalse(),
                    isCanEditLikes = userPermissions.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canWrite.orFalse(),
                    isCanViewDisLikes = userPermissions.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canRead.orFalse(),
                    isCanEditDisLikes = userPermissions.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canWrite.orFalse()
            )
        }
    }
}
