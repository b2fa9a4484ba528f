/*
 * Reruns the next-item updater whenever the observed Int changes, ignoring the value.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class UpdateOnInt(
    private val updater: NextItemPreviewUpdater
) : Observer<Int> {
    override fun onChanged(t: Int?) {
        updater.update()
    }
}
