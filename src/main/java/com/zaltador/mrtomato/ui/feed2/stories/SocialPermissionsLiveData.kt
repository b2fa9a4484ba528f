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
                    editFeedItem = permissions.getUIPermission(14)?.canWrite.orFalse(),
                    allComments = permissions.getUIPermission(23)?.canRead.orFalse(),
                    writeComments = permissions.getUIPermission(23)?.canWrite.orFalse(),
                    allReactions = permissions.getUIPermission(24)?.canRead.orFalse(),
                    writeReactions = permissions.getUIPermission(24)?.canWrite.orFalse(),
                    readBoard = permissions.getUIPermission(25)?.canRead.orFalse(),
                    writeBoard = permissions.getUIPermission(25)?.canWrite.orFalse()
            )
        }
    }
}
