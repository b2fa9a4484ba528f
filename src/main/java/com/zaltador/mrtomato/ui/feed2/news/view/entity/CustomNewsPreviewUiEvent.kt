/*
 * Closed set of UI events, each carrying only the payload its handler needs; since the class is
 * sealed, a `when` over it can be exhaustive without an else branch.
 */
package com.zaltador.mrtomato.ui.feed2.news.view.entity

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.ui.feed2.entity.CreateEditNewsBundle
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle

sealed class CustomNewsPreviewUiEvent {
    /**
     * Plain classes, not data classes, so two events with equal payloads are still unequal.
     */
    class DisplayLoadingState(val loadingState: LoadingState) : CustomNewsPreviewUiEvent()
    class ShowMoreMenu(val moreMenuBundle: MoreMenuBundle) : CustomNewsPreviewUiEvent()
    class NavigateToEditCustomNews(val createEditNewsBundle: CreateEditNewsBundle) : CustomNewsPreviewUiEvent()
    class ShowMediaItemsFullScreen(val mediaItemsBundle: MediaItemsBundle) : CustomNewsPreviewUiEvent()
    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType, val intItemAccessType: Int) : CustomNewsPreviewUiEvent()
    /**
     * Carries no data, so a single shared instance is enough.
     */
    object Exit : CustomNewsPreviewUiEvent()
}
