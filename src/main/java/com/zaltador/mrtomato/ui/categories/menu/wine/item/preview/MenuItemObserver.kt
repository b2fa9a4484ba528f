/*
 * Reruns the preview bundle update whenever the menu item changes, so the bundle picks up the new
 * item together with the current state.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class MenuItemObserver<T>(
        private val update: MenuItemPreviewBundleUpdate
) : Observer<AlcoholMenuItemViewEntity> {

    override fun onChanged(t: AlcoholMenuItemViewEntity?) = update.invoke()

}
