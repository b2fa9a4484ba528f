/*
 * Combines the view model's feed entity, permissions and edit-comment state with the session
 * user's image and name into one feed view entity, which update recomputes whenever one of the
 * observers reports a change.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class FeedItemMediator(
        private val viewModel: WineMenuItemPreviewViewModel,
        private val session: Session
) : MediatorLiveData<Optional<MenuItemFeedModelViewEntity>>() {

    fun update() {
        val entity = viewModel._feedEntity.getOptionalValue()
        val permissions = viewModel._feedItemPermissions.value
        // Both the entity and the permissions must be present, while the edit-comment state may be
        // null and is passed on as it is.
        val newValue = if (entity != null && permissions != null) {
            MenuItemFeedModelViewEntity(
                    currentUserImage = session.sessionData.image,
                    currentUserFirstName = session.sessionData.firstName,
                    currentUserLastName = session.sessionData.lastName,
                    feedItem = entity,
                    editCommentState = viewModel._editCommentState.value,
                    permissions = permissions
            )
        } else {
            null
        }
        // The result is wrapped as an optional even when it is null, so observers receive a value
        // on every update.
        value = newValue.asOptional()
    }
}
