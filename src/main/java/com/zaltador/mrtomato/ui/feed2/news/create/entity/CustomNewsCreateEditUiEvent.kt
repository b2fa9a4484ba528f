/*
 * Events sent to the news create/edit UI: show a loading state, open media selection with a
 * bundle, show a permission-denied error by its type, exit, or report a successful post with its
 * feed type.
 */
package com.zaltador.mrtomato.ui.feed2.news.create.entity

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle

sealed class CustomNewsCreateEditUiEvent {
    class DisplayLoadingState(val loadingState: LoadingState) : CustomNewsCreateEditUiEvent()
    class SelectMedia(val addMediaBundle: MediaItemsAddBundle) : CustomNewsCreateEditUiEvent()
    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType) : CustomNewsCreateEditUiEvent()
    object Exit : CustomNewsCreateEditUiEvent()
    class OnPostSuccessful(val feedType: Int) : CustomNewsCreateEditUiEvent()
}
