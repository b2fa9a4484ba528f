/*
 * Adapts two optional callbacks to the bottom-sheet listener interface; each edit or delete event
 * runs its matching callback, and a null callback makes that event do nothing.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment

class MoreMenuListener(
    private val editAction: (() -> Unit)?,
    private val deleteAction: (() -> Unit)?
) : MoreMenuBottomSheetDialogFragment.Listener {
    override fun onEdit() {
        editAction?.invoke()
    }

    override fun onDelete() {
        deleteAction?.invoke()
    }
}
