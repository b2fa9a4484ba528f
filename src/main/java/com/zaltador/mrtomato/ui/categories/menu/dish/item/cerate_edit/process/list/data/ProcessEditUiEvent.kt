/*
 * Defines a closed set of UI events for the process-step edit list, each carrying only the data
 * needed to show media, open step create/edit screens or a step menu, return steps, or exit.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.list.data

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle

sealed class ProcessEditUiEvent {
    class ShowMediaItemsFullScreen(val mediaItemsBundle: MediaItemsBundle) : ProcessEditUiEvent()
    class NavigateToCreateStepScreen : ProcessEditUiEvent()
    /**
     * Exit carries no data, so it is a single shared object, unlike the data-less create-step
     * event, which is a class.
     */
    object Exit : ProcessEditUiEvent()
    class SetResult(val steps: List<MenuItemProcessStepViewEntity>) : ProcessEditUiEvent()
    class NavigateToEditStepScreen(val step: MenuItemProcessStepViewEntity) : ProcessEditUiEvent()
    class ShowMoreMenu(val step: MenuItemProcessStepViewEntity) : ProcessEditUiEvent()
}
