package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.utils.orFalse

class SocialPermissionsMediator(private val viewModel: NewsFeedViewModel) : MediatorLiveData<FeedItemPermissionsViewEntity>() {
    fun update() {
        // Emits nothing without user permissions. Each of ids 23, 24 and 25 backs two flags:
        // canRead for one and canWrite for the other. An absent permission makes both false.
        viewModel._userPermissions.value?.let { userPermissions ->
            value = FeedItemPermissionsViewEntity(
                    canEditNews = userPermissions.getUIPermission(14)?.canWrite.orFalse(),
                    isCanViewComments = userPermissions.getUIPermission(23)?.canRead.orFalse(),
                    isCanEditComments = userPermissions.getUIPermission(23)?.canWrite.orFalse(),
                    isCanViewLikes = userPermissions.getUIPermission(24)?.canRead.orFalse(),
                    isCanEditLikes = userPermissions.getUIPermission(24)?.canWrite.orFalse(),
                    isCanViewDisLikes = userPermissions.getUIPermission(25)?.canRead.orFalse(),
                    isCanEditDisLikes = userPermissions.getUIPermission(25)?.canWrite.orFalse()
            )
        }
    }
}
