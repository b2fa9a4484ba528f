/*
 * Combines the view model's feed entity, feed item permissions and edit comment state with the
 * session user's image and names into one optional view entity. The feed item observers in this
 * package call update whenever one of these sources changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

class DishMenuItemPreviewFeedItemMediator internal constructor(
    private val viewModel: DishMenuItemPreviewViewModel,
    private val session: Session
) : MediatorLiveData<Optional<MenuItemFeedModelViewEntity>>() {
    fun update() {
        // If either the feed entity or the permissions is still missing, the chain yields null and
        // that is what reaches asOptional. The edit comment state may be null and is passed as it
        // is.
        value = viewModel._feedEntity.getOptionalValue()
            ?.let { item ->

                viewModel._feedItemPermissions
                    .value
                    ?.let { permissions ->
                        MenuItemFeedModelViewEntity(
                            session.sessionData.image,
                            session.sessionData.firstName,
                            session.sessionData.lastName,
                            item,
                            viewModel._editCommentState.value,
                            permissions
                        )
                    }
            }
            .asOptional()
    }
}
