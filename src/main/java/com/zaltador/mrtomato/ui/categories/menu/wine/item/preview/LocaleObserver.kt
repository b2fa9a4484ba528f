/*
 * Reruns the preview bundle update on each locale change; the emitted string itself is not read.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class LocaleObserver<T>(
        private val update: MenuItemPreviewBundleUpdate
) : Observer<String> {

    override fun onChanged(t: String?) = update.invoke()

}
