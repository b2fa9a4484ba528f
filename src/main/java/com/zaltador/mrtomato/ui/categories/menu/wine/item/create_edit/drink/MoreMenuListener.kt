/*
 * Adapts two optional lambdas to the more-menu dialog's listener, running one when edit or delete
 * is chosen.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment

internal class MoreMenuListener(
        private val editAction: (() -> Unit)?,
        private val deleteAction: (() -> Unit)?
) : MoreMenuBottomSheetDialogFragment.Listener {
    override fun onEdit() {
        // If the lambda is null, choosing edit does nothing.
        editAction?.invoke()
    }

    override fun onDelete() {
        deleteAction?.invoke()
    }
}
