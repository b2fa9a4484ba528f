/*
 * Reruns the practice and next button update whenever the next item state emits.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class NextItemStateObserver<T>(
        private val update: PracticeNextViewUpdate
) : Observer<Int> {

    override fun onChanged(t: Int?) = update.invoke()

}
