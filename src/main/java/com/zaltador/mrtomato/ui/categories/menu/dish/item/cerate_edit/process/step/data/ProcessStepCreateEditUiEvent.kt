/*
 * UI events the process-step create/edit screen emits: hand back a finished step as the result,
 * show a step-name error given by an id, open media selection with a bundle, or exit.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.step.data

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle

sealed class ProcessStepCreateEditUiEvent {

    class SetResult(val step: MenuItemProcessStepViewEntity) : ProcessStepCreateEditUiEvent()
    class DisplayStepNameError(val errorId: Int) : ProcessStepCreateEditUiEvent()
    class SelectMedia(val addMediaBundle: MediaItemsAddBundle) : ProcessStepCreateEditUiEvent()
    object Exit : ProcessStepCreateEditUiEvent()
}
