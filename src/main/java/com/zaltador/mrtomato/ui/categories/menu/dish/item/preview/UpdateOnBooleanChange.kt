/*
 * Same behaviour as UpdateOnBoolean: any Boolean change, null included, triggers the next-item
 * updater.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class UpdateOnBooleanChange(
    private val updater: NextItemPreviewUpdater
) : Observer<Boolean> {
    override fun onChanged(v: Boolean?) {
        updater.update()
    }
}
