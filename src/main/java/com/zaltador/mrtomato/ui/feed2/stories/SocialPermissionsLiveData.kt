package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.utils.orFalse

/**
 * Emits nothing until update() first runs while permissions are present.
 */
class SocialPermissionsLiveData(private val viewModel: FeedStoriesViewModel): MediatorLiveData<FeedItemPermissionsViewEntity>() {

    /**
     * Leaves the current value untouched while _userPermissions is null; any permission missing
     * from it maps to false, so absent entries deny access.
     */
    fun update() {
        viewModel._userPermissions.value?.let { permissions ->
            value = FeedItemPermissionsViewEntity(
                    canEditNews = permissions.getUIPermission(14)?.canWrite.orFalse(),
                    isCanViewComments = permissions.getUIPermission(23)?.canRead.orFalse(),
                    isCanEditComments = permissions.getUIPermission(23)?.canWrite.orFalse(),
                    isCanViewLikes = permissions.getUIPermission(24)?.canRead.orFalse(),
                    isCanEditLikes = permissions.getUIPermission(24)?.canWrite.orFalse(),
                    isCanViewDisLikes = permissions.getUIPermission(25)?.canRead.orFalse(),
                    isCanEditDisLikes = permissions.getUIPermission(25)?.canWrite.orFalse()
            )
        }
    }
}
