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
                    coPatient = userPermissions.getUIPermission(14)?.canWrite.orFalse(),
                    comment = userPermissions.getUIPermission(23)?.canRead.orFalse(),
                    postComment = userPermissions.getUIPermission(23)?.canWrite.orFalse(),
                    editComment = userPermissions.getUIPermission(24)?.canRead.orFalse(),
                    deleteComment = userPermissions.getUIPermission(24)?.canWrite.orFalse(),
                    deleteOthersComment = userPermissions.getUIPermission(25)?.canRead.orFalse(),
                    reportOthersComment = userPermissions.getUIPermission(25)?.canWrite.orFalse()
            )
        }
    }
}
