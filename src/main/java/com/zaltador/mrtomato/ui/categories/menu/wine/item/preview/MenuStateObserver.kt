/*
 * Reruns the preview bundle update whenever the list of menu preview states changes, including
 * when it becomes null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemMenuPreviewState

internal class MenuStateObserver<T>(
        private val update: MenuItemPreviewBundleUpdate
) : Observer<List<AlcoholItemMenuPreviewState>> {

    override fun onChanged(t: List<AlcoholItemMenuPreviewState>?) = update.invoke()

}
