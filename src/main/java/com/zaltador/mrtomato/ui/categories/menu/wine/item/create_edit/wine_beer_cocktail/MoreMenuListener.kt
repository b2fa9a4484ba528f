/*
 * Bridges the more-menu bottom sheet's listener interface to two optional lambdas supplied by the
 * caller.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment

class MoreMenuListener(
    private val editAction: (() -> Unit)?,
    private val deleteAction: (() -> Unit)?
) : MoreMenuBottomSheetDialogFragment.Listener {
    /*** Edit selected item*/
    override fun onEdit() {
        // A null action turns the tap into a no-op.
        editAction?.invoke()
    }

    /*** Delete selected item*/
    override fun onDelete() {
        deleteAction?.invoke()
    }
}
